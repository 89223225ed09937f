/*
 * Connects Dexter's multi-permission callbacks to a PermissionUtilListener and passes the stored
 * Context along, so the listener's default methods can show SweetAlert dialogs. When the
 * permissions have been checked, a permanent denial opens a dialog that leads to app settings, a
 * partial denial shows an error dialog, and a full grant calls onPermissionsGranted, the only
 * method implementers must write. When Dexter asks for a rationale, a dialog lets the user
 * continue or cancel the pending request through its PermissionToken.
 */
package com.melnezo.app.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import timber.log.Timber;

public class PermissionUtil {

    private final PermissionUtilListener listener;
    private final Context context;

    public PermissionUtil(PermissionUtilListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Each call returns a new Dexter listener that captures the same listener and context.
     */
    public MultiplePermissionsListener createMultiplePermissionsListener() {
        return new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                listener.handlePermissionsChecked(context, report);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                listener.handlePermissionRationale(context, permissions, token);
            }
        };
    }

    /**
     * This is private yet callable from the nested interface's default method, because a nested
     * type can reach its enclosing class's private static members.
     */
    private static void showPermanentlyDeniedDialog(Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Need Permissions")
                .setContentText("This app needs permission to use this feature. You can grant them in app settings.")
                .setConfirmText("GOTO SETTINGS")
                .setCancelText("Cancel")
                .setConfirmClickListener(sweetAlertDialog -> openAppSettings(context, sweetAlertDialog))
                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                .show();
    }

    private static void openAppSettings(Context context, SweetAlertDialog sweetAlertDialog) {
        // The dialog is dismissed before the settings screen opens, so it is not left over the
        // screen behind.
        sweetAlertDialog.dismissWithAnimation();
        CommonUtils.openAppSettings(context);
    }

    public interface PermissionUtilListener {
        void onPermissionsGranted();

        /**
         * The permanent-denial check must come first. A report with a permanently denied
         * permission also fails areAllPermissionsGranted, so reversing the checks would show the
         * error dialog and no route to settings.
         */
        default void handlePermissionsChecked(Context context, MultiplePermissionsReport report) {
            if (report.isAnyPermissionPermanentlyDenied())
                showPermanentlyDeniedDialog(context);
            else if (!report.areAllPermissionsGranted())
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Storage & Audio permission")
                        .setContentText("Both storage and audio permission are needed to record and play audio responses")
                        .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
            else
                onPermissionsGranted();
        }

        /**
         * Dexter waits until the token is continued or cancelled. Each dialog button settles the
         * token through continueRequest or cancelRequest.
         */
        default void handlePermissionRationale(Context context, List<PermissionRequest> permissions, PermissionToken token) {
            Timber.d("onPermissionRationaleShouldBeShown: Rational is being shown");
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Storage & Audio permission")
                    .setContentText("Both storage and audio permission are needed to record and play audio responses")
                    .setConfirmText("Ok")
                    .setCancelText("Cancel")
                    .setConfirmClickListener(sweetAlertDialog -> continueRequest(token, sweetAlertDialog))
                    .setCancelClickListener(sweetAlertDialog -> cancelRequest(token, context, sweetAlertDialog))
                    .show();
        }

        static void continueRequest(PermissionToken token, SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.dismissWithAnimation();
            token.continuePermissionRequest();
        }

        static void cancelRequest(PermissionToken token, Context context, SweetAlertDialog sweetAlertDialog) {
            // The request is cancelled before the dialog is dismissed. continueRequest does these
            // steps in the opposite order.
            token.cancelPermissionRequest();
            sweetAlertDialog.dismissWithAnimation();
        }
    }
}
