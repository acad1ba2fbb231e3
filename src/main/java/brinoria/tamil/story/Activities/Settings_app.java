/*
 * Settings screen that stores reading preferences through the SharedPreference helper. Two dialogs
 * reuse one seek-bar layout. Each stores an offset from 0 to 10: "VAL" is shown as a font size of
 * 15 to 25, and "VALline" as a line spacing of 30 to 40. The toggle writes "Mode", "BGD" and
 * "RMode" together. Call order matters: onCreate clears "Mode" before it attaches the toggle
 * listener, and onResume then sets the toggle state, which rewrites the keys through that
 * listener.
 */
package brinoria.tamil.story.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import brinoria.tamil.story.R;
import brinoria.tamil.story.Utility.SharedPreference;

public class Settings_app extends AppCompatActivity {

    ToggleButton item;
    RelativeLayout fontsetting, fontline;
    SharedPreference sp;
    TextView txtfont;
    Toolbar toolbar;
    TextView font_size, font_line;
    LinearLayout setting_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.settings);

        sp = new SharedPreference();
        fontsetting = (RelativeLayout) findViewById(R.id.fontsetting);
        fontline = (RelativeLayout) findViewById(R.id.fontlinespacing);
        item = (ToggleButton) findViewById(R.id.mSwitch);
        font_size = (TextView) findViewById(R.id.txt_font);
        font_line = (TextView) findViewById(R.id.txt_line);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.back_arrow);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Settings_app.this.onBackPressed();
            }
        });


        if (sp.getBoolean(getApplicationContext(), "Mode")) {
            item.setBackgroundResource(R.drawable.on_icon);
        } else {
            item.setBackgroundResource(R.drawable.switch_off_icon);
        }


        fontsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Settings_app.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.seekbarexample);
                final SeekBar seek = (SeekBar) dialog.findViewById(R.id.seek);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                txt.setText("எழுத்துரு அளவு மாற்றம்");
                // Progress runs from 0 to 10 and is saved as an offset. The displayed size is
                // progress + 15, so a progress of 4 shows 19, and the fixed end labels 15 and 25
                // mark the two limits.
                seek.setMax(10);
                seek.setProgress(sp.getInt(getApplicationContext(), "VAL"));
                // txtfont is a field that each dialog reassigns when it opens, so the progress
                // listener updates the label of the dialog opened last.
                txtfont = (TextView) dialog.findViewById(R.id.txtfont);

                final TextView txt_stfont = (TextView) dialog.findViewById(R.id.txt_stfont);
                final TextView txt_endfont = (TextView) dialog.findViewById(R.id.txt_endfont);

                txt_stfont.setText("15");
                txt_endfont.setText("25");
                txtfont.setText("" + (sp.getInt(getApplicationContext(), "VAL") + 15));

                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Each progress step is saved at once. Closing the dialog keeps the last
                        // value, because no step restores the previous one.
                        sp.putInt(getApplicationContext(), "VAL", progress);
                        txtfont.setText("" + (progress+15));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The summary row on the settings screen updates only when the drag ends,
                        // and it reads the saved value back rather than using progress.
                        font_size.setText("  -  " + (sp.getInt(getApplicationContext(), "VAL") + 15));
                    }
                });

                dialog.show();
            }
        });
        fontline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Settings_app.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.seekbarexample);

                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                txt.setText("எழுத்துரு வரி இடைவெளி");
                final SeekBar seek = (SeekBar) dialog.findViewById(R.id.seek);
                seek.setMax(10);
                // The spacing dialog uses the same offset scheme with a base of 30: a stored 7
                // shows 37, within the 30 to 40 labels.
                seek.setProgress(sp.getInt(getApplicationContext(), "VALline"));
                txtfont = (TextView) dialog.findViewById(R.id.txtfont);

                final TextView txt_stfont = (TextView) dialog.findViewById(R.id.txt_stfont);
                final TextView txt_endfont = (TextView) dialog.findViewById(R.id.txt_endfont);

                txt_stfont.setText("30");
                txt_endfont.setText("40");
                txtfont.setText("" + (sp.getInt(getApplicationContext(), "VALline") + 30));

                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        sp.putInt(getApplicationContext(), "VALline", progress);
                        txtfont.setText("" + (progress+ 30));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        font_line.setText("  -  " + (sp.getInt(getApplicationContext(), "VALline") + 30));
                    }
                });

                dialog.show();
            }
        });
        // Both summary rows are filled from the stored offsets plus their bases, matching what the
        // dialogs display.
        font_size.setText("  -  " + (sp.getInt(getApplicationContext(), "VAL") + 15));
        font_line.setText("  -  " + (sp.getInt(getApplicationContext(), "VALline") + 30));
        // "Mode" is cleared before the listener below is attached, so this write triggers no
        // listener; onResume decides the final state.
        sp.putBoolean(getApplicationContext(), "Mode", false);
        item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                                // All three keys always receive the same value, so
                                                // screens that read any one of them agree with the
                                                // toggle.
                                                if (isChecked) {

                                                    item.setBackgroundResource(R.drawable.on_icon);
                                                    sp.putBoolean(getApplicationContext(), "Mode", true);
                                                    sp.putBoolean(getApplicationContext(), "BGD", true);
                                                    sp.putBoolean(getApplicationContext(), "RMode", true);

                                                } else {

                                                    item.setBackgroundResource(R.drawable.switch_off_icon);
                                                    sp.putBoolean(getApplicationContext(), "Mode", false);
                                                    sp.putBoolean(getApplicationContext(), "BGD", false);
                                                    sp.putBoolean(getApplicationContext(), "RMode", false);

                                                }
                                            }
                                        }
        );


    }

    @Override
    protected void onResume() {
        super.onResume();
        // When "Flag" reads 0, the toggle is left off and "Flag" is set to 1, so every later
        // resume follows "RMode" instead.
        if (sp.getInt(getApplicationContext(), "Flag") == 0) {
            item.setChecked(false);
            sp.putInt(getApplicationContext(), "Flag", 1);
        } else if (sp.getBoolean(getApplicationContext(), "RMode")) {
            // The listener is already attached, so a change of checked state here rewrites "Mode",
            // "BGD" and "RMode" to match, which restores "Mode" after its reset in onCreate.
            item.setChecked(true);
        } else {
            item.setChecked(false);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, so the explicit finish that follows
        // changes nothing further.
        super.onBackPressed();
        finish();
    }
}
