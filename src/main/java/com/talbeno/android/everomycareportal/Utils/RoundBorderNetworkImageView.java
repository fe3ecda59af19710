/*
 * Draws the view's loaded bitmap as a circle framed by a solid ring, in place of the normal
 * rectangular image. onDraw takes the bitmap from the current drawable and sizes a radius from the
 * view's smaller side. It passes both to getCroppedBitmap, which paints the ring and a
 * shader-filled inner circle onto a transparent bitmap the size of the view. onDraw then draws
 * that bitmap at the origin.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class RoundBorderNetworkImageView extends NetworkImageView {

    /**
     * Ring thickness in pixels. The image circle shrinks by this plus half a pixel, so with 3 a
     * 3.5-pixel band of borderColor shows around the picture.
     */
    private int borderWidth = 3;
    private int borderColor = Color.WHITE;

    public RoundBorderNetworkImageView(Context context) {
        super(context);
    }

    public RoundBorderNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundBorderNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public  Bitmap getCroppedBitmap(Bitmap bitmap, int radius) {
        Bitmap sbmp,output=null;
        try {
            // The source is stretched to a 2r by 2r square, ignoring its aspect ratio, so it
            // exactly covers the circle's bounding box.
            sbmp = Bitmap.createScaledBitmap(bitmap, radius*2, radius*2, false);
            output = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            canvas.drawARGB(0,0,0,0);

            paint.setColor(borderColor);
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);


            BitmapShader shader = new BitmapShader(sbmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shaderMatrix = new Matrix();
            // Shifts the scaled square so its top-left corner sits on the circle's bounding box.
            // For a 200x100 view r is 50, so the offset is (100-50, 50-50) = (50, 0).
            shaderMatrix.setTranslate(getWidth()/2 - radius, getHeight()/2 - radius);
            shader.setLocalMatrix(shaderMatrix);
            paint.setShader(shader);
            canvas.drawCircle(getWidth()/2, getHeight()/2, radius-borderWidth-0.5f, paint);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // Returns null if any step above throws.
        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try {
            // A drawable that is not a BitmapDrawable makes this cast throw; the catch below
            // swallows it and nothing is drawn.
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if(b!=null) {
                Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
                // Takes the smaller side of the view, which is halved on the next line so the
                // circle fits both dimensions; a 200x100 view gives a radius of 50.
                int radius=getWidth()<getHeight()?getWidth():getHeight();
                bitmap = getCroppedBitmap(bitmap,radius/2);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
}
