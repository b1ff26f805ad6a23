/*
 * The fields of one verification request, filled through chained setters that each store one value
 * and return this object, e.g. new ValidateParams().setZimId(id).setFaceImage(bytes). The oss
 * fields hold object keys of files uploaded beforehand, not the file contents. Nothing is checked:
 * lists, arrays and the bitmap are stored as the references given.
 */
package com.alipay.face.network.model;

import android.graphics.Bitmap;

import com.alipay.zoloz.toyger.face.ToygerFaceAttr;

import java.util.List;

/** What a verification request sends to the server: the session, the uploaded files and the face. */
public class ValidateParams {
    public String env;
    public String zimId;
    public String metaInfo;
    public String ossVerifyVideo;
    public String ossVerifyVideoMd5;
    public String ossFaceFile;
    public String ossPhotinusMetaFile;
    public String ossPhotinusVideoFile;
    /**
     * Filled by the Bitmap overload of setFaceImage.
     */
    public Bitmap faceBitmap;
    /**
     * Filled by the byte[] overload; the two overloads write different fields, so a request can
     * carry both.
     */
    public byte[] faceImage;
    public ToygerFaceAttr faceAttr;
    public OCRInfo ocrInfo;
    public String faceInfo;
    public List<String> voiceAudioFileIds;
    public List<String> screenVideoFileIds;

    public ValidateParams setEnv(String env) {
        this.env = env;
        return this;
    }

    public ValidateParams setZimId(String zimId) {
        this.zimId = zimId;
        return this;
    }

    public ValidateParams setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }

    public ValidateParams setOssVerifyVideo(String key) {
        this.ossVerifyVideo = key;
        return this;
    }

    public ValidateParams setOssVerifyVideoMd5(String md5) {
        this.ossVerifyVideoMd5 = md5;
        return this;
    }

    public ValidateParams setOssFaceFile(String key) {
        this.ossFaceFile = key;
        return this;
    }

    public ValidateParams setOssPhotinusMetaFile(String key) {
        this.ossPhotinusMetaFile = key;
        return this;
    }

    public ValidateParams setOssPhotinusVideoFile(String key) {
        this.ossPhotinusVideoFile = key;
        return this;
    }

    /**
     * Because of the byte[] overload, a bare null argument is ambiguous and needs a cast to
     * compile.
     */
    public ValidateParams setFaceImage(Bitmap bitmap) {
        this.faceBitmap = bitmap;
        return this;
    }

    public ValidateParams setFaceImage(byte[] image) {
        this.faceImage = image;
        return this;
    }

    public ValidateParams setFaceAttr(ToygerFaceAttr faceAttr) {
        this.faceAttr = faceAttr;
        return this;
    }

    public ValidateParams setOcrInfo(OCRInfo ocrInfo) {
        this.ocrInfo = ocrInfo;
        return this;
    }

    public ValidateParams setFaceInfo(String faceInfo) {
        this.faceInfo = faceInfo;
        return this;
    }

    public ValidateParams setVoiceAudioFileIds(List<String> ids) {
        this.voiceAudioFileIds = ids;
        return this;
    }

    public ValidateParams setScreenVideoFileIds(List<String> ids) {
        this.screenVideoFileIds = ids;
        return this;
    }
}
