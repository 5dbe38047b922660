package com.aoflibrary;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/*
 * Stand-in for the camera maker's 360-degree unfolding renderer (com.aoflibrary.AofExpander),
 * which no registry serves; only the members the apps call. It does not unfold: of the state it
 * is given it keeps what a flat picture uses (background colour, scale, turn; mode, position,
 * aspect and EIS margins are taken and dropped), and drawFrame draws the current frame flat over
 * the surface with GLES20, turned and scaled as set.
 * initialize type 0 makes a GL_TEXTURE_2D that callers fill with GLUtils.texImage2D; type 1 makes
 * an external texture and returns its SurfaceTexture for a video decoder. All GL calls must run
 * on the caller's GL thread; without GL nothing is drawn.
 */
public class AofExpander implements IAofExpander {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMVP;\n" +
            "uniform mat4 uST;\n" +
            "attribute vec4 aPos;\n" +
            "attribute vec4 aTex;\n" +
            "varying vec2 vTex;\n" +
            "void main() {\n" +
            "  gl_Position = uMVP * aPos;\n" +
            "  vTex = (uST * aTex).xy;\n" +
            "}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\n" +
            "varying vec2 vTex;\n" +
            "uniform sampler2D sTex;\n" +
            "void main() { gl_FragColor = texture2D(sTex, vTex); }\n";
    private static final String FRAGMENT_EXTERNAL =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTex;\n" +
            "uniform samplerExternalOES sTex;\n" +
            "void main() { gl_FragColor = texture2D(sTex, vTex); }\n";

    // x, y, u, v of a full-surface quad; v runs down as bitmaps do
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
             1f, -1f, 1f, 1f,
            -1f,  1f, 0f, 0f,
             1f,  1f, 1f, 0f };

    private int mType = 0;
    private final float[] mBGColor = { 0f, 0f, 0f, 1f };
    private float mScale = 1f;
    private int mRotate = 0;
    private final float[] mSTMatrix = new float[16];

    private int mTextureId = 0;
    private int mProgram = 0;
    private SurfaceTexture mSurfaceTexture = null;
    private FloatBuffer mQuad = null;

    public AofExpander(int flags) {
        Matrix.setIdentityM(mSTMatrix, 0);
    }

    /**
     * Makes the texture the frames go into; type 1 returns the SurfaceTexture to decode into,
     * type 0 leaves a GL_TEXTURE_2D bound and returns null.
     */
    public SurfaceTexture initialize(int mode, int type) {
        mType = type;
        int target = (type == 1) ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        mTextureId = tex[0];
        GLES20.glBindTexture(target, mTextureId);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mProgram = createProgram(VERTEX_SHADER, (type == 1) ? FRAGMENT_EXTERNAL : FRAGMENT_2D);
        mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mQuad.put(QUAD).position(0);
        if(type == 1) {
            mSurfaceTexture = new SurfaceTexture(mTextureId);
            return mSurfaceTexture;
        }
        return null;
    }

    public void changeSize(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    public void setBGColor(int a, int r, int g, int b) {
        mBGColor[0] = r / 255f;
        mBGColor[1] = g / 255f;
        mBGColor[2] = b / 255f;
        mBGColor[3] = (a == 0) ? 1f : a / 255f;
    }

    /**
     * Clears to the background colour and draws the current frame over the surface.
     */
    public void drawFrame() {
        GLES20.glClearColor(mBGColor[0], mBGColor[1], mBGColor[2], mBGColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if(mProgram == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        int target = (mType == 1) ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, mTextureId);

        float[] mvp = new float[16];
        Matrix.setIdentityM(mvp, 0);
        Matrix.scaleM(mvp, 0, mScale, mScale, 1f);
        Matrix.rotateM(mvp, 0, -90f * mRotate, 0f, 0f, 1f);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uMVP"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram, "uST"), 1, false, mSTMatrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "sTex"), 0);

        int aPos = GLES20.glGetAttribLocation(mProgram, "aPos");
        int aTex = GLES20.glGetAttribLocation(mProgram, "aTex");
        mQuad.position(0);
        GLES20.glVertexAttribPointer(aPos, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(aPos);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(aTex, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(aTex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(aPos);
        GLES20.glDisableVertexAttribArray(aTex);
    }

    /**
     * The flat view pans all the way round and half a turn up and down.
     */
    public void getLimitedPosition(LimitPos x, LimitPos y) {
        x.min = -180f;
        x.max = 180f;
        y.min = -90f;
        y.max = 90f;
    }

    /** The texture transform the caller's SurfaceTexture writes into. */
    public float[] getSTMatrix() {
        return mSTMatrix;
    }

    public void setEisMargin(float depression, float margin) {
    }

    public void setExpMode(int mode) {
    }

    public void setFrontModeAspect(float aspect) {
    }

    /** Quarter turns, 0 to 3. */
    public void setRotate(int rotate) {
        mRotate = rotate;
    }

    public void setRoundInversed(boolean inversed) {
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setViewPosition(float x, float y) {
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if(vs == 0 || fs == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if(linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if(compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
