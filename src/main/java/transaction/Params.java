/*
 * Holds the parameters of a 3-D Secure challenge: setAcsData stores the ACS data that getEndpoint
 * returns, and four getters expose single string values.
 */
package transaction;

// The challenge parameters: the ACS data, or the four single values.
public class Params {
    private String endpoint;
    private String partA;
    private String partB;
    private String partC;
    private String partD;

    /**
     * The ACS data lands in endpoint.
     */
    public void setAcsData(String acsData) {
        this.endpoint = acsData;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getPartA() {
        return partA;
    }

    public String getPartB() {
        return partB;
    }

    public String getPartC() {
        return partC;
    }

    public String getPartD() {
        return partD;
    }
}
