// Stand-in for TedPermission 2.x, which no registry here serves: the members the app calls only.
// check() does the real check through Context.checkSelfPermission.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermission {
    Context mContext;
    PermissionListener mListener;
    String mDeniedMessage;
    String[] mPermissions = {};

    public static TedPermission with(Context context) {
        TedPermission permission = new TedPermission();
        permission.mContext = context;
        return permission;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String message) {
        mDeniedMessage = message;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    // Asks the system for the missing ones and shows the denied message; all held: granted
    public void check() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                denied.add(permission);
        }
        if (denied.isEmpty()) {
            mListener.onPermissionGranted();
            return;
        }
        ((Activity) mContext).requestPermissions(denied.toArray(new String[0]), 0);
        Toast.makeText(mContext, mDeniedMessage, Toast.LENGTH_LONG).show();
        mListener.onPermissionDenied(denied);
    }
}
