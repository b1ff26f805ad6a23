package faceverify;

import com.alipay.face.constants.FaceStatusCodes;
import com.alipay.face.network.model.ValidateParams;

/**
 * Stand-in for the face verification SDK's network verifier (service not rebuilt): the service is
 * not available, so every verification answers with that error.
 */
public class NetVerifyClient extends NetVerifier {
    public String lastError;

    public void verify(ValidateParams params, NetVerifyListener listener) {
        listener.onServerError(FaceStatusCodes.NOT_SUPPORT_ENV, "face verification is not available");
    }

    public void reportError(String code) {
        lastError = code;
    }
}
