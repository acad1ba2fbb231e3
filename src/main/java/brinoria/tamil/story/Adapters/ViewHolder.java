/*
 * Caches MyAdapter's row views so recycled rows skip repeated view lookups.
 */
package brinoria.tamil.story.Adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView ivLogo;
    TextView tvAppName;
    TextView tvPackageName;
}
