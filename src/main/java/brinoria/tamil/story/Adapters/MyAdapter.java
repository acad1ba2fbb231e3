/*
 * Lists resolved activities from ResolveInfo entries, showing each one's icon, label and package
 * name as loaded through the given PackageManager. Rows are recycled, and a ViewHolder kept in
 * each row's tag caches the three child views between binds.
 */
package brinoria.tamil.story.Adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brinoria.tamil.story.R;

public class MyAdapter extends BaseAdapter {
    List<ResolveInfo> listApp;
    PackageManager pm;
    Context context;
    public MyAdapter(Context context,PackageManager pm, List<ResolveInfo> listApp) {
        this.pm = pm;
        this.listApp = listApp;
        this.context = context;
    }
    @Override
    public int getCount() {
        return listApp.size();
    }

    @Override
    public Object getItem(int position) {
        return listApp.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving the list to attach the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_share_app, parent, false);

            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tvAppName = (TextView) convertView.findViewById(R.id.tv_app_name);
            viewHolder.tvPackageName = (TextView) convertView.findViewById(R.id.tv_app_package_name);

            convertView.setTag(viewHolder);
        }
        else {
            // Relies on every recycled view having come from this method, so its tag is always a
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }


        ResolveInfo info = listApp.get(position);

        // Icon and label are loaded through the PackageManager on each bind rather than cached.
        viewHolder.ivLogo.setImageDrawable(info.loadIcon(pm));
        viewHolder.tvAppName.setText(info.loadLabel(pm));
        viewHolder.tvPackageName.setText(info.activityInfo.packageName);

        return convertView;
    }
}
