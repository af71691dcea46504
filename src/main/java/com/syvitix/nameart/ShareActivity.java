package com.syvitix.nameart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.syvitix.nameart.share.ShareDialogs;

/**
 * @file ShareActivity.java
 * @brief Responsible for displaying the final image and also provides the options for sharing the saved image.
 **/
public class ShareActivity extends AppCompatActivity implements OnClickListener {

    /**
     * preview ImageView
     */
    private ImageView ivPreview;

    /**
     * share ImageView
     */
    private ImageView ivShare;

    /**
     * profile ImageView
     */
    private ImageView ivProfile;

    /**
     * back ImageView
     */
    private ImageView ivBack;


    /**
     * Initialisation of the views and their click listeners
     *
     */
    private void initViews(){
        ivPreview = findViewById(R.id.iv_preview);
        ivShare = findViewById(R.id.iv_share);
        ivProfile = findViewById(R.id.iv_profile);
        ivBack = findViewById(R.id.iv_back);

        ivShare.setOnClickListener(this);
        ivProfile.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // ShareDialogs.savedBitmap must be set before this activity starts; if it is null the
        // preview stays empty.
        ivPreview.setImageBitmap(ShareDialogs.savedBitmap);
    }


    /**
     * Initializes this activity by calling setContentView and
     * initializes its views by calling initViews().
     *
     * @param bundle
     *            Saved instance of the Activity
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        initViews();
    }

    /**
     * Click listener for activity_share views.
     *
     * @param view Any view among activity_share views
     */
    @Override
    public void onClick(View view) {

        // Clicks are told apart by view identity, so initViews() must have run first.
        if(view == ivProfile)
        {
            // ShareDialogs.outputFile must point at the saved image before either share button is
            // pressed.
            Uri uri = FileProvider.getUriForFile(this, "com.syvitix.nameart.provider", ShareDialogs.outputFile);
            // ATTACH_DATA asks the receiving app to use the image rather than just send it, and
            // setPackage limits the intent to that single app.
            Intent whatsappIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            whatsappIntent.setDataAndType(uri, "image/jpg");
            whatsappIntent.putExtra("mimeType", "image/jpg");
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsappIntent.setPackage("com.whatsapp");
            startActivityForResult(whatsappIntent, 200);
        }
        else if(view == ivShare)
        {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            String shareBody = "Try This Awesome App To Write Your Name Using Name Art App Different Social Media.\n " +
                    "https://play.google.com/store/apps/details?id=com.example.nameart";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            Uri uri = FileProvider.getUriForFile(this, "com.syvitix.nameart.provider", ShareDialogs.outputFile);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

            sharingIntent.setType("image/jpeg");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(sharingIntent, "send");
            startActivity(chooser);
        }
        else if(view == ivBack)
        {
            // Clear the shared ShareDialogs state so the next session does not reuse the pending
            // action or the selected font.
            ShareDialogs.pendingAction = "";
            ShareDialogs.selectedSymbolId = null;
            finish();
        }
    }


    /**
     * System back does nothing, so leaving goes through ivBack, which also clears the shared
     * state.
     */
    @Override
    public void onBackPressed() {}

}
