/*
 * Supplies a Glide bitmap Transformation built from a Context, held by ImageLoadBuilder as
 * transformerProvider.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public interface TransformerProvider {

    /**
     * 生成图片转换
     *
     * @param context 上下文
     * @return Transformation
     */
    Transformation<Bitmap> createTransformation(Context context);
}
