/*
 * Builds a dialog without a title bar that shows one photo chosen by the "ImagePath" argument. A
 * value containing "http" is loaded asynchronously by Picasso. Any other value is treated as a
 * file name in the dairy folder of external storage and decoded through decode, which samples
 * large images down first. Both branches show the same hidden message view when nothing can be
 * displayed. onCreate reports the screen to the application's analytics tracker before the dialog
 * is built.
 */
package com.app.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activities.MyApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zentelin.dairyapp.R;

import java.io.File;

/**
 * Shows one routine photo large. The argument "ImagePath" is either a bare file name under
 * <external storage>/dairy/ (a photo taken on this device and not yet uploaded) or the http URL of
 * an uploaded one. Close dismisses the dialog.
 */
public class ShowEquipmentDialog extends DialogFragment {

    /** Longest side, in pixels, a local photo is decoded to. */
    private static final int MAX_SIDE = 1024;

    public ShowEquipmentDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(ShowEquipmentDialog.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_equipment);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.imgShowEquipment);
        final TextView txtMessage = (TextView) dialog.findViewById(R.id.txtShowEquipmentMessage);
        TextView txtClose = (TextView) dialog.findViewById(R.id.txtShowEquipmentClose);
        // The message starts hidden and is made visible only when loading fails, so a shown image
        // leaves it gone.
        txtMessage.setVisibility(View.GONE);

        String imagePath = "";
        // A missing bundle or key leaves imagePath as "". That falls into the local branch and
        // shows the message without touching storage.
        if (getArguments() != null && getArguments().getString("ImagePath") != null) {
            imagePath = getArguments().getString("ImagePath");
        }

        // Any value containing "http" anywhere, not only as a prefix, takes the URL branch.
        if (imagePath.contains("http")) {
            // Picasso calls back after the load ends. onError reveals the message, and onSuccess
            // needs no work because Picasso has already set the image into the view.
            Picasso.with(getActivity()).load(imagePath).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    txtMessage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Bitmap bitmap = null;
            if (!imagePath.isEmpty()) {
                // The bare name is resolved inside the dairy folder of external storage, for
                // example "a.jpg" becomes <external storage>/dairy/a.jpg.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator, imagePath);
                if (file.exists()) {
                    // A missing file skips decoding and leaves bitmap null, and a file
                    // BitmapFactory cannot read also yields null, so both cases show the message.
                    bitmap = decode(file);
                }
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                txtMessage.setVisibility(View.VISIBLE);
            }
        }

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Decodes the file scaled down by a power of two so its longer side is at most MAX_SIDE.
     */
    private static Bitmap decode(File file) {
        // With inJustDecodeBounds set, only the width and height are read into outWidth and
        // outHeight, and no pixel memory is allocated.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample size until both sides fit. For a 3000x2000 photo the width gives
        // 3000, then 1500, then 750, so sample is 4 and the bitmap is 750x500.
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The second decode uses a fresh Options with only inSampleSize set, so it really
        // allocates the scaled pixels. It returns null for data it cannot decode.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
