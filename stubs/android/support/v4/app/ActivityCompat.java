// Stand-in for the support library's ActivityCompat, which no registry here serves: the permission result callback.
package android.support.v4.app;

public class ActivityCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
