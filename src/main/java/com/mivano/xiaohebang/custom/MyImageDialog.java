package com.mivano.xiaohebang.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.ImgUrlTools;

/**
 * The face photo enlarged, placed at the window offset (x, y): the image at url, with the drawable
 * shown now as its placeholder (and alone when there is no url). A tap closes it.
 */
public class MyImageDialog extends Dialog {

    public MyImageDialog(Context context, int themeResId, int x, int y, String url, Drawable current) {
        super(context, themeResId);
        setContentView(R.layout.dialog_image);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
        ImageView image = findViewById(R.id.iv_dialog_image);
        image.setImageDrawable(current);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(ImgUrlTools.obtainUrl(url)).placeholder(current).into(image);
        }
        image.setOnClickListener(v -> dismiss());
    }
}
