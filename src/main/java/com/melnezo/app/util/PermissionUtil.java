package com.melnezo.app.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import timber.log.Timber;

/**
 * Adapts a Dexter MultiplePermissionsListener to PermissionUtilListener. The stored context lets
 * the default handlers show dialogs.
 */
public class PermissionUtil {

    private final PermissionUtilListener listener;
    private final Context context;

    public PermissionUtil(PermissionUtilListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Returns a new listener on each call. The captured context must still be able to show dialogs
     * when Dexter calls back.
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
     * Used once a permission is permanently denied. The system prompt no longer appears then, so
     * app settings is the only way to grant it.
     */
    private static void showPermanentlyDeniedDialog(Context context) {
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .a("Need Permissions")
                .b("This app needs permission to use this feature. You can grant them in app settings.")
                .b("GOTO SETTINGS")
                .c("Cancel")
                .b(sweetAlertDialog -> openAppSettings(context, sweetAlertDialog))
                .a(SweetAlertDialog::a)
                .show();
    }

    /**
     * The dialog is dismissed before leaving for settings.
     */
    private static void openAppSettings(Context context, SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.a();
        CommonUtils.openAppSettings(context);
    }

    public interface PermissionUtilListener {
        void onPermissionsGranted();

        /**
         * The permanent-denial check must come first, because such a report also fails
         * areAllPermissionsGranted. onPermissionsGranted runs only when every permission is
         * granted.
         */
        default void handlePermissionsChecked(Context context, MultiplePermissionsReport report) {
            if (report.isAnyPermissionPermanentlyDenied())
                showPermanentlyDeniedDialog(context);
            else if (!report.areAllPermissionsGranted())
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .a("Storage & Audio permission")
                        .b("Both storage and audio permission are needed to record and play audio responses")
                        .b(SweetAlertDialog::a)
                        .show();
            else
                onPermissionsGranted();
        }

        /**
         * Dexter holds the request until the token is resolved. Each button resolves it once: Ok
         * continues to the system prompt, and Cancel cancels the request.
         */
        default void handlePermissionRationale(Context context, List<PermissionRequest> permissions, PermissionToken token) {
            Timber.a("onPermissionRationaleShouldBeShown: Rational is being shown");
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .a("Storage & Audio permission")
                    .b("Both storage and audio permission are needed to record and play audio responses")
                    .d("Ok")
                    .c("Cancel")
                    .b(sweetAlertDialog -> continueRequest(token, sweetAlertDialog))
                    .a(sweetAlertDialog -> cancelRequest(token, context, sweetAlertDialog))
                    .show();
        }

        static void continueRequest(PermissionToken token, SweetAlertDialog sweetAlertDialog) {
            sweetAlertDialog.a();
            token.continuePermissionRequest();
        }

        static void cancelRequest(PermissionToken token, Context context, SweetAlertDialog sweetAlertDialog) {
            token.cancelPermissionRequest();
            sweetAlertDialog.a();
        }
    }
}
