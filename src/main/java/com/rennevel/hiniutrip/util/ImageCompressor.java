/*
 * Shrinks a photo in place. It decodes the file downsampled toward 720x1280, then re-encodes it as
 * JPEG at falling quality until the bytes fit about 200 KB. The result is written back over the
 * source path.
 */
package com.rennevel.hiniutrip.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {


    public static void compressAndSave(String sourceImagePath){

        Bitmap result = decodeSampledBitmap(sourceImagePath,720,1280);
        if (result == null) return;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();

        int quality = 100;

        result.compress(Bitmap.CompressFormat.JPEG, 100,bs);
        while(true) {

            // Integer division means the loop continues while the output is at least 201 KB
            // (205824 bytes). Each pass resets the buffer and retries 10 points lower.
            if ((bs.toByteArray().length)/1024 >200) {
                bs.reset();
                quality -= 10;
                // Quality runs 100, 90, ... 20, then 10 reaches this branch: it encodes once more
                // at 10 and stops, so 10 is the floor even if the output is still too large.
                if(quality<11) {result.compress(Bitmap.CompressFormat.JPEG, quality,bs);break;}
                result.compress(Bitmap.CompressFormat.JPEG, quality,bs);
            }
            else {
                break;
            }
        }
        String text = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file2 = new File(text);
        if(!file2.exists())file2.mkdirs();
        // The compressed bytes replace the original file at the same path.
        File file = new File(sourceImagePath);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bs.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap decodeSampledBitmap(String path,int width,int height){
        BitmapFactory.Options opt=new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        // The first decode reads only the dimensions; this second pass decodes pixels at the
        // chosen sample size.
        opt.inSampleSize = calculateInSampleSize(opt,width,height);
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
        final int picWidth = options.outWidth;
        final int picHeight = options.outHeight;
        int inSampleSize = 1;
        if(picWidth >= reqWidth || picHeight >= reqHeight){
            // Each ratio is rounded. For example, 3000x4000 against 720x1280 gives round(4.17)=4
            // and round(3.13)=3, so the sample size is 4. An image below the target on both sides
            // keeps 1.
            inSampleSize = Math.max(Math.round(picWidth*1f / reqWidth), Math.round(picHeight*1f / reqHeight));
        }
        return inSampleSize;
    }

}
