/*
 * Handles results returned to the personal screen and routes them by request code. A successful
 * result for code 1 or 6709 uploads the image at the avatar path. A successful code 2 result sends
 * that same image to a square cropper that writes into the external root directory.
 */
package cn.brivovia.live.fragment.personal;

import android.content.Intent;
import android.net.Uri;

import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.common.cropper.ImageCropper;
import cn.brivovia.live.config.AppPaths;

import java.io.File;

public class PersonalActivity extends BaseActivityWrapper {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);

        String path = AppPaths.getAvatarPath();// 获取头像存放地址

        // Each branch also requires RESULT_OK, so a cancelled or failed result does nothing beyond
        // the superclass call.
        if(resultCode == RESULT_OK && requestCode == 1) {
            LoginHelper.uploadAvatar(path,this);

        }else if(resultCode == RESULT_OK && requestCode == 2) {
            Uri src = Uri.fromFile(new File(path));// 选择照片获取的地址
            String root = AppPaths.getExternalRootDir();
            Uri dest = Uri.fromFile(new File(root,"avatar.jpg"));
            ImageCropper.of(src, dest).asSquare().start(this);

        }else if(resultCode == RESULT_OK && requestCode == 6709) {
            LoginHelper.uploadAvatar(path, this);

        }

    }

}
