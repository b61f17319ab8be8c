/*
 * Value object holding a directory server reference id with its certificate and root certificate
 * strings, plus equals and hashCode that compare field by field. The three strings are final. The
 * deprecated version field stays assignable and starts at "2.1.0".
 */
package app.emv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Directory server reference id and certificates
 */
public class DsConfig {

    @NonNull
    public final String dsReferenceId;
    @NonNull
    public final String dsCertificate;
    @NonNull
    public final String rootCertificate;
    @Deprecated
    @NonNull
    public String version = "2.1.0";

    public DsConfig(@NonNull String dsReferenceId, @NonNull String dsCertificate, @NonNull String rootCertificate) {
        this.dsReferenceId = dsReferenceId;
        this.dsCertificate = dsCertificate;
        this.rootCertificate = rootCertificate;
    }

    @NonNull
    public String getRootCertificate() {
        return rootCertificate;
    }

    @NonNull
    public String getDsCertificate() {
        return dsCertificate;
    }

    @NonNull
    public String getDsReferenceId() {
        return dsReferenceId;
    }

    @Deprecated
    @NonNull
    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || DsConfig.class != o.getClass()) return false;

        DsConfig dsConfig = (DsConfig) o;

        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Objects.equals(dsReferenceId, dsConfig.dsReferenceId))
            return false;
        if (!Objects.equals(dsCertificate, dsConfig.dsCertificate))
            return false;
        if (!Objects.equals(rootCertificate, dsConfig.rootCertificate))
            return false;
        return Objects.equals(version, dsConfig.version);
    }

    @Override
    public int hashCode() {
        // Mixes the four fields with the 31 multiplier in the same order that equals compares
        // them, so equal configs hash alike. Every field must be non-null here.
        int result = dsReferenceId.hashCode();
        result = 31 * result + dsCertificate.hashCode();
        result = 31 * result + rootCertificate.hashCode();
        result = 31 * result + version.hashCode();
        return result;
    }
}
