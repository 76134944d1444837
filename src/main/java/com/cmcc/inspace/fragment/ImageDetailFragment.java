/*
 * Shows one image, taken from the URL given to newInstance, in a zoomable view sized to a square
 * of the screen width; tapping the image finishes the host activity. The image is loaded through
 * Universal Image Loader in onActivityCreated, after onCreateView has built the ImageView and
 * attacher it needs, with a progress bar and a toast for each failure kind. A bottom dialog can
 * save the shown bitmap as a JPEG under DCIM and ask the media scanner to index it.
 */
package com.cmcc.inspace.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.cmcc.inspace.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("ALL")
public class ImageDetailFragment extends Fragment {
    private Context mContext;
    private PhotoViewAttacher mAttacher;
    private ImageView mImageView;
    private ProgressBar progressBar;
    private TextView saveImage;
    private TextView cancel;


    private Dialog mDialog;
    private View inflate;

    private String mImageUrl;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * Passes the URL through fragment arguments, so it is restored with the fragment; onCreate
     * reads it back under the key "url".
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    public ImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Without arguments the URL stays null and the loader gets a null URI.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        verifyStoragePermissions();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);
        // Runs after the attacher is attached and before any image is loaded; the layout params
        // are changed in place, so the new size applies when the view is laid out.
        setImageWidthAndHeigth();

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (getActivity() != null) getActivity().finish();
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ImageLoader.getInstance().displayImage(mImageUrl, mImageView,Constants.DISPLAY_IMAGE_OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = "图片加载失败";
                // Failure types not listed keep the generic default message.
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "下载错误";
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        break;
                    case OUT_OF_MEMORY:
                        message = "图片太大无法显示";
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        break;
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                // Called after the bitmap is set so the attacher works against the newly loaded
                // image instead of the empty view.
                mAttacher.update();
            }
        });
    }

    /**
     * Sets both sides to the screen width, so a 1080-pixel-wide screen gives a 1080 by 1080 image
     * view whatever the image's own aspect ratio.
     */
    private void setImageWidthAndHeigth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
    }

    private boolean saveImageToGallery(Context context, Bitmap bmp) {
        // Files go into an inspacepicture folder under the DCIM folder of external storage.
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM+ File.separator + "inspacepicture";
        try {
            File dir = new File(storePath);
            if (!dir.exists()) {
                // mkdir creates only the last folder, so DCIM must already exist, and its result
                // is not checked.
                dir.mkdir();
            }

            // Named by the current time in milliseconds, so two saves in the same millisecond
            // would share one name.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(dir, fileName);
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG at quality 90 on the 0 to 100 scale. The compress result is returned only after
            // the stream is closed and the scan broadcast sent, so a failed compress still leaves
            // a file and a broadcast.
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // 通知图库更新
            Uri uri = Uri.fromFile(file);
            // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file so it
            // appears in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showDialog() {
      mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
      inflate = LayoutInflater.from(mContext).inflate(R.layout.picker_picture_layout, null);
      saveImage = (TextView) inflate.findViewById(R.id.savephoto);
      cancel = (TextView) inflate.findViewById(R.id.cancel);
      saveImage.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

              // The cast requires the image view to hold a BitmapDrawable, which is the case once
              // the loader has set a bitmap.
              BitmapDrawable bd = (BitmapDrawable) mImageView.getDrawable();
              Bitmap bitmap = bd.getBitmap();

              if (saveImageToGallery(mContext, bitmap)) {
                  Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
              } else {
                  Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
              }

              mDialog.dismiss();
          }
      });
      cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              mDialog.dismiss();
          }
      });

      mDialog.setContentView(inflate);
      Window dialogWindow = mDialog.getWindow();
      // With bottom gravity, lp.y is an offset from the bottom edge, so the sheet floats 20 pixels
      // above it.
      dialogWindow.setGravity(Gravity.BOTTOM);
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      lp.y = 20;
      dialogWindow.setAttributes(lp);
      mDialog.show();

    }




    private void verifyStoragePermissions() {
    }


}
