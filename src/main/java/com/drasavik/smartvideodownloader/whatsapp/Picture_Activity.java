/*
 * Full-screen pager over a list of image files that can share the image on screen and, for one of
 * its two list sources, save a copy to the public Downloads folder. The static mode, set before
 * launch, picks which fragment adapter's static files list is shown. The "Pic" and "pos" extras
 * give the starting path and index. currentPath follows the shown page and feeds both the save
 * dialog and the share intent; the save button hides when a copy of that file already exists.
 * onCreate also loads a native banner ad when a network is available, which onDestroy destroys,
 * and logs an analytics event.
 */
package com.drasavik.smartvideodownloader.whatsapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drasavik.smartvideodownloader.R;
import com.drasavik.smartvideodownloader.ui.Act_Main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import app.download.core.AdConfig;
import app.listeners.ImageListFragment;
import app.listeners2.PictureAdListener;
import app.listeners2.StatusImagesFragment;

public class Picture_Activity extends AppCompatActivity {

    public ImageView iv_back, iv_share, iv_down;
    public TextView tv_title;
    public ViewPager viewPager;
    public ImagePagerAdapter pagerAdapter;
    /**
     * Picks the image source in onCreate: 0 for ImageListFragment's list with saving hidden, 1 for
     * StatusImagesFragment's list with saving allowed; it is static, so it must be set before the
     * activity starts.
     */
    public static int mode;
    /**
     * Assigned the adapter's own list object rather than a copy, so the pager sees whatever that
     * list holds; a mode other than 0 or 1 leaves the list last assigned here.
     */
    public static ArrayList<File> files = new ArrayList<>();
    /**
     * Path of the image on screen; it starts from the "Pic" extra and is replaced in
     * onPageSelected.
     */
    public String currentPath;
    public int position;
    /**
     * Static, so another tap on save while the dialog is showing does not stack a second one.
     */
    public static AlertDialog dialog;


    public FrameLayout fl_adplaceholder;
    public LinearLayout bannerContainer;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;
    public FrameLayout adView;
    // The names PictureAdListener and PictureNativeAdListener use for the same views and ad.
    public NativeAdLayout adContainer;
    public FrameLayout tempLayout, adPlaceholder;
    public LinearLayout adLayout;
    public NativeBannerAd bannerAd;
    public FrameLayout linear_bottom;

    public FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Copies sourceFile into destFile, creating parent directories and the file if needed. It then
     * asks the media scanner to index the copy so galleries show it. Errors raised before the
     * channels are set up, such as a missing source, reach the caller; later ones are printed
     * here.
     * They are then thrown on as well, once the open channels are closed.
     */
    public void copyFile(File sourceFile, File destFile, Activity ctx)
            throws IOException {
        // Assumes destFile has a parent directory; if mkdirs fails, createNewFile below throws an
        // IOException.
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel source = new FileInputStream(sourceFile).getChannel();

        try {
            FileChannel destination = new FileOutputStream(destFile).getChannel();
            try {
                // Copies sourceFile.length() bytes from the source channel into the destination,
                // starting at position 0.
                destination.transferFrom(source, 0, sourceFile.length());


                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(destFile);
                mediaScanIntent.setData(contentUri);
                ctx.sendBroadcast(mediaScanIntent);
                // Source is closed on this success path; on failure the inner catch closes
                // destination and rethrows, and the outer catch closes source.
                if (source != null) {
                    source.close();
                }
                destination.close();
            } catch (Exception e) {
                e.printStackTrace();
                destination.close();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            source.close();
            throw e;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);

        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        adView = (FrameLayout) findViewById(R.id.lytTemp1);
        linear_bottom = (FrameLayout) findViewById(R.id.linear_bottom);
        fl_adplaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        adContainer = nativeAdLayout;
        tempLayout = adView;
        adPlaceholder = fl_adplaceholder;


        // The ad loads only when a network is available; the placement ID comes from AdConfig, and
        // PictureAdListener is given this activity.
        if (AdConfig.isNetworkAvailable(this)) {
            nativeBannerAd = new NativeBannerAd(this, AdConfig.carouselAppInstallIdAlt);
            bannerAd = nativeBannerAd;
            nativeBannerAd.setAdListener(new PictureAdListener(this) );


            nativeBannerAd.loadAd();
        }


        Intent intent = getIntent();
        currentPath = intent.getStringExtra("Pic");
        // Defaults to index 0 when the extra is absent; the chosen list must hold more entries
        // than this index, because files.get(position) follows with no bounds check.
        position = intent.getIntExtra("pos", 0);

        iv_share = findViewById(R.id.iv_share);
        iv_down = findViewById(R.id.iv_down);


        if (mode == 0) {
            files = ImageListFragment.ImageAdapter.files;
            iv_down.setVisibility(View.GONE);
        } else if (mode == 1) {
            files = StatusImagesFragment.ImageAdapter.files;
            // Same target path the save dialog writes to, so an existing copy hides the save
            // button for the first image.
            File f_check = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + "/" + Act_Main.imageFolderName + "/" + files.get(position).getName());
            if (f_check.exists()) {
                iv_down.setVisibility(View.GONE);
            } else
                iv_down.setVisibility(View.VISIBLE);
        }
        pagerAdapter = new ImagePagerAdapter(this);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }


        });

        iv_down.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A one-element array, so the dialog's inner listener can replace the File while
                // the captured variable stays effectively final.
                final File[] sourceFile = {new File(currentPath)};

                // Opens a dialog only when none exists yet or the last one is no longer showing.
                if (dialog == null || (dialog != null && !dialog.isShowing())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Picture_Activity.this);
                    builder.setTitle("Save Picture");
                    builder.setMessage("Save this Picture File ?");
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {


                        public void onClick(DialogInterface dialogInterface, int id) {

                            String filePath = sourceFile[0].toString();
                            String fileName = sourceFile[0].getName().toString();


                            sourceFile[0] = new File(filePath);

                            // The target is Downloads/appFolderName/imageFolderName/file name; a
                            // file already there with that name is reported and not overwritten.
                            File targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + File.separator + Act_Main.imageFolderName + File.separator + fileName);


                            if (targetFile.exists()) {


                                Toast.makeText(Picture_Activity.this, "File Alrady Exits.", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    copyFile(sourceFile[0], new File(targetFile + ""), Picture_Activity.this);
                                    Toast.makeText(Picture_Activity.this, "Picture Saved Successfully.", Toast.LENGTH_SHORT).show();
                                    // The save button hides because a copy now exists, the same
                                    // check onPageSelected makes.
                                    iv_down.setVisibility(View.GONE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // No partial copy is left to count as saved.
                                    targetFile.delete();
                                    Toast.makeText(Picture_Activity.this, "Picture Save Failed.", Toast.LENGTH_SHORT).show();
                                }

                            }

                            dialogInterface.cancel();
                        }
                    });


                    builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    dialog = builder.create();
                    dialog.show();
                }


            }

        });


        viewPager = findViewById(R.id.pager);
        // setCurrentItem runs after setAdapter so the pager opens on the index from "pos".
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        tv_title.setText(files.get(position).getName());


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // This position is the page index; the position field keeps the starting index,
                // and only currentPath follows the pager.
                tv_title.setText(files.get(position).getName());
                currentPath = files.get(position).getPath();
                // In mode 0 the save button stays hidden on every page, while mode 1 checks the
                // target folder again for each page.
                if (mode == 1) {
                    File f_check = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Act_Main.appFolderName + "/" + Act_Main.imageFolderName + "/" + files.get(position).getName());
                    if (f_check.exists()) {
                        iv_down.setVisibility(View.GONE);
                    } else
                        iv_down.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrolled(int position, float v, int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Uri uri;
                File file = new File(currentPath);

                if (Build.VERSION.SDK_INT > 23) {
                    uri = FileProvider.getUriForFile(Picture_Activity.this, getPackageName() + ".fileProvider", file);

                } else {
                    uri = Uri.parse("file://" + currentPath);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                // The text is the share message, a blank line, then the store listing address
                // built from this package name.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + "\n" + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                startActivity(Intent.createChooser(intent, "Share image"));

            }
        });

        // Logs vd_Picture_Activity with an empty bundle on each onCreate.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent("vd_Picture_Activity", bundle);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner ad and its listener go with the screen.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
    }


    public class ImagePagerAdapter extends PagerAdapter {

        public Context context;
        public LayoutInflater inflater;

        public ImagePagerAdapter(Context context) {

            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read on each call, so the page count follows the current static list.
            return files.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the key, so an identity check is
            // enough; the cast assumes pager_item's root is a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching, then added to the container by hand below.
            View itemView = inflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);

            // Glide loads the file at this path into the ImageView asynchronously.
            Glide.with(context)
                    .load(files.get(position).getPath())
                    .into(imageView);

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the same view instantiateItem added; it relies on the same LinearLayout root
            // as isViewFromObject.
            container.removeView((LinearLayout) object);
        }

    }

}
