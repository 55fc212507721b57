// Stand-in for EasyImage (no registry serves it): opens a chooser for an image and hands the
// picked image back as a file in the configured folder, with the type the chooser was opened for.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the chooser type and folder name in private preferences so they survive the trip through
 * startActivityForResult. handleActivityResult ignores other request codes and reports a non-OK
 * result as canceled. Otherwise it copies the picked content into that cache folder under a
 * timestamped .jpg name, whatever its real format, and passes read or permission failures to
 * onImagePickerError. clearConfiguration drops the stored type and folder alike.
 */
public class EasyImage {
    public static final int REQ_PICK_PICTURE_FROM_DOCUMENTS = 0x3479;
    private static final String PREFS = "easyimage";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FOLDER = "folder";

    public enum ImageSource {
        DOCUMENTS
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context);
    }

    public static void openChooserWithDocuments(Activity activity, String chooserTitle, int type) {
        preferences(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), REQ_PICK_PICTURE_FROM_DOCUMENTS);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            Callbacks callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_DOCUMENTS) {
            return;
        }
        int type = preferences(activity).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.DOCUMENTS, type);
            return;
        }
        try {
            Uri uri = data != null ? data.getData() : null;
            if (uri == null) {
                throw new IOException("No image was picked");
            }
            callbacks.onImagePicked(copy(activity, uri), ImageSource.DOCUMENTS, type);
        } catch (IOException | SecurityException e) {
            callbacks.onImagePickerError(e, ImageSource.DOCUMENTS, type);
        }
    }

    private static File copy(Context context, Uri uri) throws IOException {
        String folderName = preferences(context).getString(KEY_FOLDER, "EasyImage");
        File folder = new File(context.getCacheDir(), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File file = new File(folder, "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    public static void clearConfiguration(Context context) {
        preferences(context).edit().clear().apply();
    }

    public static class Configuration {
        private final Context context;

        private Configuration(Context context) {
            this.context = context;
        }

        public Configuration setImagesFolderName(String folderName) {
            preferences(context).edit().putString(KEY_FOLDER, folderName).apply();
            return this;
        }
    }
}
