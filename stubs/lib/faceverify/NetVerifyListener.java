package faceverify;

/** Stand-in for the face verification SDK's result listener (service not rebuilt). */
public interface NetVerifyListener {
    void onSuccess();

    void onError(String code, String message);

    void onServerError(String retCode, String retMessageSub);

    void onValidateFail(String retCodeSub, String retMessageSub, String bizResponse);
}
