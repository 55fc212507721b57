// Stand-in for EasyImage's DefaultCallback (see EasyImage).
package pl.aprilapps.easyphotopicker;

/**
 * Leaves only onImagePicked to subclasses; errors and cancels do nothing.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
