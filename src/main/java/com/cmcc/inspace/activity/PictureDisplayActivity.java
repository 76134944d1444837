/*
 * Shows one picture full screen, loaded with Universal Image Loader from the URL in the
 * "pictureurl" extra into an ImageView sized to a square as wide as the screen. A tap on the
 * image, or a touch that starts anywhere else, closes the screen. A long press writes the
 * displayed bitmap as a JPEG into a DCIM subfolder, registers it with MediaStore and broadcasts a
 * media scan, then reports the result in a toast. onCreate also requests read and write storage
 * permissions when write access has not been granted.
 */
package com.cmcc.inspace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.cmcc.inspace.R;
import com.cmcc.inspace.bean.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureDisplayActivity extends BaseActivity {
    private Context mContext;
    private ImageView ivLarge;
    private String mImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        mContext = this;
        initData();
        initView();
        initClick();
        // 请求读写SD卡的权限
        verifyStoragePermissions();
    }

    private void initView() {
        ivLarge = (ImageView) findViewById(R.id.displaylarge);
        setImageWidthAndHeigth();
        // Loading is asynchronous, so the view can still be empty right after this call returns.
        ImageLoader.getInstance().displayImage(mImageUrl, ivLarge,Constants.DISPLAY_IMAGE_OPTIONS);

    }

    private void setImageWidthAndHeigth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams params = ivLarge.getLayoutParams();
        // The existing layout params are changed in place before the first layout pass. On a 1080
        // px wide screen, for example, the image area becomes 1080 x 1080.
        params.height = screenWidth;
        params.width = screenWidth;
    }

    private void initClick() {
        ivLarge.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ivLarge.setDrawingCacheEnabled(true);

                // The bitmap to save is read from whatever drawable the image view currently
                // holds.
                BitmapDrawable bmpDraw=(BitmapDrawable) ivLarge.getDrawable();
                Bitmap bitmap=bmpDraw.getBitmap();

                if(saveImageToGallery(mContext,bitmap)) {
                    Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext,"保存失败",Toast.LENGTH_SHORT).show();
                }
                ivLarge.setDrawingCacheEnabled(false);
                return true;
            }
        });


        // 点击关闭图片
        ivLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Receives only touches that no child view consumed, so a press anywhere outside the image
     * closes the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                finish();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void initData() {
        mImageUrl = getIntent().getStringExtra("pictureurl");
    }

    /**
     * 保存的文件夹名
     */
    private static final String SAVED_DIR_NAME = "inspacepicture";

    private boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // Resolves to the external storage root followed by DCIM/inspacepicture.
        String diskPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + SAVED_DIR_NAME;

        boolean isSave = false;
        try {
            File file = new File(diskPath);
            // Creates DCIM first if it is missing, then the picture folder itself.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.mkdir();
            }

            // The current time in milliseconds gives each save a new name, such as
            // 1500000000000.jpg.
            String filename = System.currentTimeMillis() + ".jpg";
            File saveFile = new File(file, filename);

            FileOutputStream outputStream = new FileOutputStream(saveFile);
            // JPEG quality is 90. The return value becomes the result unless a later IOException
            // resets it.
            isSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();

            // The saved file is also registered in the system image store, with the file name as
            // its title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), saveFile.getAbsolutePath(), filename, null);

            Uri uri = Uri.fromFile(saveFile);
            // 广播刷新相册
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure while writing or registering the file makes the save report failure.
            isSave = false;
        }

        return isSave;
    }

    // 授权请求码
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    // 在Android 6.0需要重新请求授权
    private static String[] PERMISSIONS_STORAGE = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    // 检查并请求读写SD卡的权限
    private void verifyStoragePermissions() {
        // Exceptions from the check or the request are only printed, so onCreate still completes.
        try {
            // 检查权限
            int permission = ActivityCompat.checkSelfPermission(mContext,
                "android.permission.WRITE_EXTERNAL_STORAGE");
            // 如果没有写SD卡的权限
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 用户没有授权，去请求授权
                ActivityCompat.requestPermissions(((Activity) mContext), PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
