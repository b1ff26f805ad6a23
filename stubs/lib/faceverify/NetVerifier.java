package faceverify;

/** Stand-in for the face verification SDK's verifier (service not rebuilt). */
public class NetVerifier {
    public static NetVerifier instance = new NetVerifyClient();
}
