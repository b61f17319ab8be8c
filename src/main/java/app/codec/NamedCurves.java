package app.codec;

import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

/** TLS named-group ids (RFC 8422 5.1.1) of the curves EcCurveRegistry holds. */
public class NamedCurves {
    public static final String[] names = {"secp256r1", "secp384r1", "secp521r1"};
    public static final int[] ids = {23, 24, 25};

    /** The named-group id of the registry's curve, found by comparing it with the JDK's named curves; -1 if none. */
    public static int getCurveId(int curve) {
        try {
            ECParameterSpec spec = EcCurveRegistry.specFromId(curve);
            for (int i = 0; i < names.length; i++) {
                AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
                parameters.init(new ECGenParameterSpec(names[i]));
                if (parameters.getParameterSpec(ECParameterSpec.class).getCurve().equals(spec.getCurve())) {
                    return ids[i];
                }
            }
        } catch (Exception e) {
            // a curve the registry does not hold
        }
        return -1;
    }
}
