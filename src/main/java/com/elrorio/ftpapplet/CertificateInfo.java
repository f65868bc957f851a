/*
 * Copies the fields of a javax.security.cert.X509Certificate into plain strings so they can be
 * stored, shown and compared without keeping the certificate object. The certificate constructor
 * reads the public key algorithm and format, the version, serial number, issuer and subject names,
 * and formats both validity dates with a decoded pattern in the default locale. The no-argument
 * constructor and the setters let the fields be filled one at a time instead, and matches compares
 * two instances field by field.
 */
package com.elrorio.ftpapplet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.security.cert.X509Certificate;

/**
 * All instance state is String, so serialization writes only text values.
 */
public class CertificateInfo implements java.io.Serializable {

    /**
     * SimpleDateFormat pattern decoded at class load and applied to both validity dates.
     */
    private static final String DATE_PATTERN = decode("");
    private String publicKeyAlgorithm;
    private String publicKeyFormat;
    private String version;
    private String serialNumber;
    private String issuerName;
    private String subjectName;
    private String validFrom;
    private String validTo;

    // XOR-decodes an embedded string with the repeating five-value key
    private static String decode(String value) {

        char[] chars = value.toCharArray();

        for (int index = 0; index < chars.length; index++) {

            int key;
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Leaves every field null; calling matches on such an instance throws NullPointerException
     * because it calls equals on its own fields, while null fields on the argument only make the
     * result false.
     */
    public CertificateInfo() {
    }

    public CertificateInfo(javax.security.cert.X509Certificate certificate) {

        parseCertificate(certificate);
    }

    private void parseCertificate(javax.security.cert.X509Certificate certificate) {

        this.publicKeyAlgorithm = certificate.getPublicKey().getAlgorithm();
        this.publicKeyFormat = certificate.getPublicKey().getFormat();
        // The version becomes its decimal text (3 becomes "3"), and the BigInteger serial number
        // is written in base 10.
        this.version = Integer.toString(certificate.getVersion());
        this.serialNumber = certificate.getSerialNumber().toString();
        // Issuer and subject are kept as the distinguished-name strings from Principal.getName().
        this.issuerName = certificate.getIssuerDN().getName();
        this.subjectName = certificate.getSubjectDN().getName();

        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, unshared;
        // because it uses the default locale, the same dates can give different text on machines
        // with different locales, and that affects matches.
        DateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());

        this.validFrom = sdf.format(certificate.getNotBefore());
        this.validTo = sdf.format(certificate.getNotAfter());
    }

    public String getValidTo() {

        return validTo;
    }

    public void setValidTo(String validTo) {

        this.validTo = validTo;
    }

    public String getValidFrom() {

        return validFrom;
    }

    public void setValidFrom(String validFrom) {

        this.validFrom = validFrom;
    }

    public String getIssuerName() {

        return issuerName;
    }

    public void setIssuerName(String issuerName) {

        this.issuerName = issuerName;
    }

    public String getPublicKeyAlgorithm() {

        return publicKeyAlgorithm;
    }

    public void setPublicKeyAlgorithm(String publicKeyAlgorithm) {

        this.publicKeyAlgorithm = publicKeyAlgorithm;
    }

    public String getSerialNumber() {

        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {

        this.serialNumber = serialNumber;
    }

    public String getSubjectName() {

        return subjectName;
    }

    public void setSubjectName(String subjectName) {

        this.subjectName = subjectName;
    }

    public String getPublicKeyFormat() {

        return publicKeyFormat;
    }

    public void setPublicKeyFormat(String publicKeyFormat) {

        this.publicKeyFormat = publicKeyFormat;
    }

    public String getVersion() {

        return version;
    }

    public void setVersion(String version) {

        this.version = version;
    }

    /**
     * When Localizer.controlFlag is set, only the public key algorithm is compared; otherwise the
     * short-circuit AND stops at the first field that differs, and the dates are compared as
     * formatted text.
     */
    public boolean matches(CertificateInfo info) {

        boolean controlFlag = Localizer.controlFlag;

        boolean equals = publicKeyAlgorithm.equals(info.publicKeyAlgorithm);
        if (controlFlag) {
            return equals;
        }

        return equals
                && publicKeyFormat.equals(info.publicKeyFormat)
                && validTo.equals(info.validTo)
                && validFrom.equals(info.validFrom)
                && issuerName.equals(info.issuerName)
                && serialNumber.equals(info.serialNumber)
                && subjectName.equals(info.subjectName)
                && version.equals(info.version);
    }
}
