/*
 * Draws a random numeric captcha into a bitmap and keeps the drawn digits in a static field, so
 * callers can compare user input against getCode afterwards. createCaptchaBitmap gets codeLength
 * digits from generateCode and paints each one in a random color and skew. Each digit sits at a
 * stepped x position with a small random drop in y. It then draws lineCount random lines over the
 * digits. Sizes start from density-converted defaults that are computed once, when the class
 * loads.
 */
package com.privoto.def.sdk.code.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lb.sdk.utils.AppUtil;

import java.util.Random;

/**
 * 随机生成验证码工具类
 */
public final class CaptchaGenerator {
    /**
     * Created lazily by getInstance, so every caller shares the same generator and its Random.
     */
    private static CaptchaGenerator instance;
    //验证码数组
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    //默认验证码字体大小
    private static final int TEXT_SIZE = AppUtil.sp2px(15.0F);
    //默认验证码宽度
    private static final int WIDTH = AppUtil.dip2px(50);
    //默认验证码高度
    private static final int HEIGHT = AppUtil.dip2px(20);
    //默认验证码字符间距
    private static final int PADDING = AppUtil.dip2px(10);
    //默认中间量
    private static final int CENTER_Y = HEIGHT / 2;
    //随机生成的验证码
    private static String code;
    //image的宽度
    private int imageWidth = WIDTH;
    // image的高度
    private int imageHeight = HEIGHT;
    //验证码字符间距
    private int charSpacing = PADDING;
    //验证码的x坐标单位偏移量，防止验证码重叠
    private int xJitter = 1;
    //验证码的y坐标，默认为高度的一半
    private int baseY = CENTER_Y;
    //验证码的y坐标单位偏移量，防止验证码重叠
    private int yJitter = 10;
    //验证码个数,默认为4个
    private int codeLength = 4;
    //干扰线条数
    private int lineCount = 3;
    //验证码文字大小
    private int fontSize = TEXT_SIZE;
    // 验证码x坐标
    private int cursorX;
    // 验证码y坐标
    private int cursorY;
    // 用来生成随机数
    private Random random = new Random();

    public static CaptchaGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    /**
     * Returns the digits from the most recent createCaptchaBitmap call, or null if none has run
     * yet; each new bitmap replaces the value.
     */
    public static String getCode() {
        return code;
    }

    /**
     * 生成验证码
     */
    private String generateCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            // nextInt(10) yields 0..9, so each position can be any decimal digit and repeats are
            // allowed; with codeLength 4 a result looks like "0392".
            sb.append(DIGITS[random.nextInt(DIGITS.length)]);
        }
        return sb.toString();
    }

    /**
     * 生成随机颜色值
     */
    private int randomColor() {
        // Each channel is drawn independently from 0..255, and the color is fully opaque.
        return Color.rgb(random.nextInt(256), random.nextInt(256),
                random.nextInt(256));
    }

    /**
     * 绘制验证码图片
     */
    public final Bitmap createCaptchaBitmap() {
        // Reset so every bitmap starts its characters at the left edge; otherwise the x cursor
        // would keep growing across calls on the shared instance.
        cursorX = 0;
        // 生成一张空白图片
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //生成随机验证码
        code = generateCode();
        //生成一张白色的图片
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        // 画随机字符
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(false); // true为粗体，false为非粗体
            // nextInt(11) gives 0..10, so the skew magnitude runs from 0.0 to 1.0 in steps of 0.1,
            // and the sign is chosen separately on the next line.
            float skew = ((random.nextInt(10 + 1)) / 10f);
            float skewX = (random.nextBoolean()) ? skew : -skew;
            paint.setTextSkewX(skewX); //float类型参数，负数表示右斜，正数表示左斜
            // With xJitter at 1, nextInt(1) is always 0, so characters sit exactly charSpacing
            // apart: four digits land at x = 10, 20, 30 and 40 dp on a 50 dp wide image.
            cursorX += charSpacing + random.nextInt(xJitter);
            // nextInt(10) adds 0..9 px below the vertical middle, so the baseline varies per
            // character but, unlike x, does not accumulate.
            cursorY = baseY + random.nextInt(yJitter);
            canvas.drawText(String.valueOf(code.charAt(i)), cursorX, cursorY, paint);
        }
        // 绘制干扰线
        for (int i = 0; i < lineCount; i++) {
            int color = randomColor();
            // Endpoints can fall anywhere inside the image bounds, so lines may cross the digits.
            int startX = random.nextInt(imageWidth);
            int startY = random.nextInt(imageHeight);
            int endX = random.nextInt(imageWidth);
            int endY = random.nextInt(imageHeight);
            paint.setStrokeWidth(1);
            paint.setColor(color);
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
}
