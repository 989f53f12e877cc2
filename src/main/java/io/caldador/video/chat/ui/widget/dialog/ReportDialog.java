package io.caldador.video.chat.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.R;
import io.caldador.video.chat.util.DialogUtils;

/**
 * A titled list of options, each with an icon, for picking a photo source or a report reason.
 * Picking an option closes the dialog and reports the option's position.
 */
public class ReportDialog {

    public interface ReportListener {
        void onOptionSelected(int position);
    }

    public interface OnOptionSelectedListener extends ReportListener {
    }

    private final Context context;
    private final int titleRes;
    private final String[] options;
    private final int[] iconRes;
    private ReportListener listener;
    private AlertDialog dialog;

    public ReportDialog(Context context, int titleRes, int arrayRes, int... iconRes) {
        this.context = context;
        this.titleRes = titleRes;
        this.options = context.getResources().getStringArray(arrayRes);
        this.iconRes = iconRes;
    }

    public void setOnOptionSelectedListener(ReportListener listener) {
        this.listener = listener;
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public void setOnReportSelected(ReportListener listener) {
        this.listener = listener;
    }

    public void showOptions() {
        show();
    }

    public void show() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.ui1_option_item,
                android.R.id.text1, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.ui1_option_item, parent, false);
                ImageView icon = view.findViewById(R.id.icon);
                if (position < iconRes.length) {
                    icon.setImageResource(iconRes[position]);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                ((TextView) view.findViewById(android.R.id.text1)).setText(options[position]);
                return view;
            }
        };
        AlertDialog.Builder builder = DialogUtils.createAlertDialogBuilder(context);
        builder.setTitle(titleRes);
        builder.setAdapter(adapter, (d, which) -> {
            if (listener != null) {
                listener.onOptionSelected(which);
            }
        });
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
