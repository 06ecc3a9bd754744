/*
 * Shows two kinds of dialog: a progress dialog owned by each DialogManager, built once in the
 * constructor and then shown or hidden on demand, and a one-off static confirmation dialog with OK
 * and Cancel buttons that reports OK through a Handler message.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvavio.nurserydaycare.R;

/**
 * [Dialog Operations]
 */
public class DialogManager {
    private Context context = null;
    private Dialog dialog = null;

    public DialogManager(Context context) {
        this.context = context;
        // The progress dialog cannot be closed by the back key or an outside touch, so
        // dismissProgressDialog must be called to hide it.
        dialog = new Dialog(context, R.style.dialogWindowNoTitle);
        dialog.setContentView(R.layout.dialog_prog);
        dialog.setCancelable(false);
    }

    public void showProgressDialog() {
        dialog.show();
    }

    public void dismissProgressDialog() {
        dialog.dismiss();
    }

    public static void showGeneralDialog(Context ctx, String dialogMssage, final Handler okHandler) {
        final Dialog confirmDialog;
        confirmDialog=new Dialog(ctx, R.style.DIALOG_THEAM);

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ctx must be an Activity, because it is cast to look up the dialog_root view used as the
        // inflation parent.
        View layout = inflater.inflate(R.layout.dialog_general_ok_cancel, (ViewGroup) ((Activity) ctx).findViewById(R.id.dialog_root));

        Button canecl = (Button) layout.findViewById(R.id.cancel_btn);
        Button ok = (Button) layout.findViewById(R.id.yes_btn);
        TextView dialogMsg = (TextView) layout.findViewById(R.id.dilaog_msg_tv);
        dialogMsg.setText(dialogMssage);

        canecl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // OK closes the dialog and then sends a message whose what is 10000; Cancel sends
                // nothing, so the handler hears only about confirmation.
                okHandler.sendEmptyMessage(10000);
            }
        });

        // Outside touches are ignored, but the back key can still cancel the dialog, which closes
        // it without sending any message.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setContentView(layout);
        confirmDialog.show();
    }


}
