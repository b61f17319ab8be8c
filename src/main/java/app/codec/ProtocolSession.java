package app.codec;

import crypto.CryptoException;
import java.io.File;
import java.math.BigInteger;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Vector;
import util.StringTable;

public class ProtocolSession extends CommandProcessor {

    public int state = 0;
    public TlsSession connection = null;
    public int version = 4;
    public byte[] payload;
    public String remoteName;
    public StringBuffer output;
    public int certValidity;
    public int typeId;
    public String additionalName;
    public String targetPassword;
    public int keyLength;
    public String ignoredName;
    public byte[] clientData;
    public boolean autoRewrap;
    public String extraInput;
    public String versionInfo;
    public String ownerName;
    public SelectionBuffer keys;
    public int logLevel;
    public Marker2 currentFile;

    public ProtocolSession(Object markerArg, Object connection) {
        super(connection);
        byte[] initialData = payload = CommandProcessor.emptyBytes;
        remoteName = "";
        output = null;
        certValidity = 365;
        typeId = 0;
        additionalName = StringTable.lookup(3, "");
        targetPassword = StringTable.lookup(169, "");
        new Vector<>();
        keyLength = 2048;
        ignoredName = "";
        clientData = initialData;
        autoRewrap = false;
        extraInput = "";
        versionInfo = StringTable.lookup(181, "");
        ownerName = StringTable.lookup(217, "");
        keys = new SelectionBuffer();
        logLevel = 1;
        currentFile = null;
        if (markerArg instanceof Marker2) {
            currentFile = (Marker2) markerArg;
        }
    }

    @Override
    public String processCommand(NameValuePair nvp) {
        if (nvp.matchesName(StringTable.lookup(1763, ""))) {
            if (nvp.valueless) {
                TlsSession ch = connection;
                if (ch != null) {
                    CertDetails ci = ch.info;
                    return ci != null ? ci.text : "";
                }
                return "";
            }
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(4, ""))) {
            if (nvp.valueless) {
                return "" + certValidity;
            }
            certValidity = nvp.getIntValue();
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(273, ""))) {
            if (nvp.valueless) {
                return "" + typeId;
            }
            typeId = nvp.getIntValue();
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(28, ""))) {
            if (nvp.valueless) {
                return "" + keyLength;
            }
            keyLength = nvp.getIntValue();
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(67, ""))) {
            if (nvp.valueless) {
                return additionalName;
            }
            additionalName = nvp.value != null ? nvp.value : "";
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(-36, ""))) {
            if (nvp.valueless) {
                return targetPassword;
            }
            targetPassword = nvp.value != null ? nvp.value : "";
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(3, ""))) {
            if (nvp.valueless) {
                return "" + MessageCodec.mode;
            }
            MessageCodec.mode = nvp.getIntValue();
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(94, ""))) {
            if (nvp.valueless) {
                if (connection != null) {
                    return "" + connection.getUnsignedByte();
                }
                return "";
            }
            if (connection != null) {
                boolean savedState = connection.initialized;
                try {
                    connection.initialized = true;
                    connection.setIntValue(nvp.getIntValue());
                } finally {
                    connection.initialized = savedState;
                }
            }
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(-85, ""))) {
            if (nvp.valueless) {
                return connection != null ? MessageCodec.keyUsageToString(connection.getUnsignedByte()) : "";
            }
            if (connection != null) {
                boolean savedState = connection.initialized;
                try {
                    connection.initialized = true;
                    TlsSession ch = connection;
                    String permVal = nvp.value;
                    if (!ch.initialized) {
                        throw new CryptoException(202, StringTable.lookup(13, ""));
                    }
                    ch.setIntValue(MessageCodec.parseFlags(permVal));
                } finally {
                    connection.initialized = savedState;
                }
            }
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(104, ""))) {
            if (nvp.valueless) {
                return connection != null ? connection.getTextValue() : "";
            }
            if (connection != null) {
                boolean savedState = connection.initialized;
                try {
                    connection.initialized = true;
                    connection.setAttributeString(nvp.value);
                } finally {
                    connection.initialized = savedState;
                }
            }
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(5, "")) && nvp.valueless) {
            if (connection != null) {
                return Base64Codec.decodeBase64ToString(connection.getDecodedBytes());
            }
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(861, "")) && nvp.valueless) {
            return "" + (connection != null && connection.isTrusted());
        }
        if (nvp.matchesName(StringTable.lookup(-17, ""))) {
            if (nvp.valueless) {
                return ownerName;
            }
            ownerName = nvp.value;
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(3, ""))) {
            if (nvp.valueless) {
                return versionInfo;
            }
            versionInfo = nvp.value;
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(3213, ""))) {
            if (nvp.valueless) {
                return ignoredName;
            }
            ignoredName = nvp.value;
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(-92, "")) && nvp.valueless) {
            return Base64Codec.newStringUtf8(Base64Codec.containsHighBytes(clientData) ? Base64Codec.hashBytes(8, clientData) : clientData);
        }
        if (nvp.matchesName(StringTable.lookup(70, "")) && nvp.valueless) {
            return Base64Codec.newStringUtf8(Base64Codec.containsHighBytes(clientData) ? Base64Codec.hashBytes(8, clientData) : clientData);
        }
        if (nvp.matchesName(StringTable.lookup(12, ""))) {
            if (nvp.valueless) {
                if (connection != null) {
                    return (String) connection.getExtras().get(StringTable.lookup(4, ""));
                }
                return "";
            }
            if (connection == null) {
                throw new CryptoException(202, StringTable.lookup(1363, ""));
            }
            connection.getExtras().put(StringTable.lookup(305, ""), nvp.value);
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(102, ""))) {
            if (nvp.valueless) {
                if (connection != null) {
                    return (String) connection.getExtras().get(StringTable.lookup(13, ""));
                }
                return "";
            }
            if (connection == null) {
                throw new CryptoException(202, StringTable.lookup(5, ""));
            }
            connection.getExtras().put(StringTable.lookup(39, ""), nvp.value);
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(1881, ""))) {
            if (nvp.valueless) {
                if (connection != null) {
                    return (String) connection.getExtras().get(StringTable.lookup(59, ""));
                }
                return "";
            }
            if (connection == null) {
                throw new CryptoException(202, StringTable.lookup(-27, ""));
            }
            connection.getExtras().put(StringTable.lookup(40, ""), nvp.value);
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(43, ""))) {
            if (nvp.valueless) {
                if (connection != null) {
                    return (String) connection.getExtras().get(StringTable.lookup(1073, ""));
                }
                return "";
            }
            if (connection == null) {
                throw new CryptoException(202, StringTable.lookup(35, ""));
            }
            connection.getExtras().put(StringTable.lookup(51, ""), nvp.value);
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(10, "")) && nvp.valueless) {
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(52, ""))) {
            if (nvp.valueless) {
                SelectionBuffer container = keys;
                String label = StringTable.lookup(171, "");
                KeyHolder found = null;
                for (int idx = 0; idx < container.entries.size(); idx++) {
                    CipherContext entry = (CipherContext) container.entries.get(idx);
                    KeyHolder candidate = entry.header;
                    if (candidate != null && candidate.getName().equals(label)) {
                        found = entry.header;
                        break;
                    }
                }
                return found != null ? MessageCodec.encodeName(found) : "";
            }
            KeyHolder holder = new KeyHolder();
            try {
                MessageCodec.parseKey(holder, nvp.value);
            } catch (Exception e) {
                throw new CryptoException(202, StringTable.lookup(2457, "") + CryptoException.describe(e));
            }
            if (!holder.hasKeyData()) {
                throw new CryptoException(202, StringTable.lookup(-106, ""));
            }
            SelectionBuffer container = keys;
            String label = StringTable.lookup(143, "");
            // Replace an existing entry that carries the same name
            for (int idx = 0; idx < container.entries.size(); idx++) {
                KeyHolder existing = ((CipherContext) container.entries.get(idx)).header;
                if (existing != null && existing.getName().equals(label)) {
                    container.entries.removeElementAt(idx);
                    break;
                }
            }
            String attributeValue = StringTable.lookup(5, "");
            holder.attributes.put(StringTable.lookup(725, ""), attributeValue);
            keys.addType(holder);
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(6, "")) && nvp.valueless) {
            SelectionBuffer container = keys;
            if (!(container.getCurrentType() != null && container.getCurrentType().hasKeyData())) {
                return "";
            }
            return MessageCodec.encryptEncoded(keys.getCurrentType(), "") + StringTable.lookup(6, "")
                    + MessageCodec.encodeByType(keys.getCurrentType());
        }
        if (nvp.matchesName(StringTable.lookup(151, ""))) {
            if (nvp.valueless) {
                return extraInput;
            }
            extraInput = nvp.value;
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(4, ""))) {
            if (nvp.valueless) {
                return "" + logLevel;
            }
            logLevel = nvp.getIntValue();
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(6, ""))) {
            if (nvp.valueless) {
                return "" + autoRewrap;
            }
            autoRewrap = nvp.getBooleanValue();
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(122, "")) && nvp.valueless) {
            if (connection != null) {
                return connection.getOrganization();
            }
            return "";
        }
        if (nvp.matchesName(StringTable.lookup(22, "")) && nvp.valueless) {
            if (connection != null) {
                return connection.getSubjectName();
            }
            return "";
        }
        return super.processCommand(nvp);
    }

    public void log(int level, String msg, String severity) {
        if (level > logLevel) {
            return;
        }
        if (msg.endsWith(StringTable.lookup(3355, ""))) {
            msg = msg.substring(0, msg.length() - 2);
        }
        if (currentFile != null) {
            ((CertChain) currentFile).onEvent(level, msg, severity);
        }
    }

    public void setPayload(byte[] data) {
        payload = Base64Codec.copyRange(data, 0, data.length);
    }

    public void appendEntry(byte[] data, String serialNum, String issuer, String sigAlg, int pubKeyAlg, int certVersion) {
        synchronized (lock) {
            if (currentFile != null) {
                ((CertChain) currentFile).checkCertificate(data, serialNum, issuer, sigAlg, pubKeyAlg, certVersion);
            }
            StringBuffer sb = output;
            StringBuilder entry = new StringBuilder();
            entry.append(serialNum);
            entry.append('\t');
            entry.append(issuer);
            entry.append('\t');
            entry.append(sigAlg);
            entry.append('\t');
            entry.append(Integer.toHexString(pubKeyAlg));
            entry.append('\t');
            entry.append(Integer.toHexString(certVersion));
            entry.append(CommandProcessor.lineSeparator);
            sb.append(entry.toString());
        }
    }

    public void parseHeader(byte[] data, String headerName, String headerValue, String params, boolean isTrusted) {
        if (currentFile != null) {
            CertChain cf = (CertChain) currentFile;
            if (!cf.values.containsKey(headerName)) {
                Map certDetails = cf.values;
                // Encode the comma-separated name=value list as a sequence of attribute sets
                Asn1Node certSeq = new Asn1Node();
                StringBuffer pendingName = new StringBuffer();
                StringBuffer pendingValue = new StringBuffer();
                boolean inKey = true;
                boolean inQuote = false;
                boolean maybeSep = false;
                for (int idx = 0; idx < headerName.length(); idx++) {
                    char ch = headerName.charAt(idx);
                    if (inKey) {
                        if (ch == '=') {
                            inKey = false;
                        } else if (ch != ' ') {
                            pendingName.append(ch);
                        }
                    } else {
                        if (inQuote) {
                            if (ch == '"') {
                                inQuote = false;
                            } else {
                                pendingValue.append(ch);
                            }
                        } else if (ch == '"') {
                            inQuote = true;
                        } else if (ch == ',') {
                            inKey = true;
                            maybeSep = true;
                        } else {
                            pendingValue.append(ch);
                        }
                        if (idx == headerName.length() - 1) {
                            maybeSep = true;
                        }
                        if (maybeSep) {
                            String attrKey = pendingName.toString();
                            String attrVal = pendingValue.toString();
                            String map = (String) cf.settings.get(attrKey);
                            if (map != null) {
                                attrKey = map;
                            }
                            Asn1Node tlv = new Asn1Node();
                            tlv.writeOid(attrKey);
                            int strType = attrKey.equals(StringTable.lookup(2745, ""))
                                    || attrKey.equals(StringTable.lookup(63, ""))
                                    || attrKey.equals(StringTable.lookup(95, "")) ? 19
                                    : attrKey.equals(StringTable.lookup(56, ""))
                                    || attrKey.equals(StringTable.lookup(162, ""))
                                    || attrKey.equals(StringTable.lookup(-26, ""))
                                    || attrKey.equals(StringTable.lookup(703, "")) ? 22 : 12;
                            tlv.writeTagged(Base64Codec.getBytesCharset(attrVal), strType);
                            tlv.setSequenceTag();
                            Asn1Node rdn = new Asn1Node();
                            rdn.wrapTag = 0x31;
                            rdn.appendNode(tlv);
                            certSeq.appendNode(rdn);
                            pendingValue.setLength(0);
                            pendingName.setLength(0);
                            maybeSep = false;
                        }
                    }
                }
                certSeq.wrapTag = 0x30;
                certDetails.put(headerName, certSeq.toBytes());
                if (cf.loading) {
                    CertChain.trustedIssuers.add(MessageCodec.parseCertificate(data));
                }
            }
        }
        StringBuffer sb = output;
        StringBuilder entry = new StringBuilder();
        entry.append(headerName);
        entry.append('\t');
        entry.append(headerValue);
        entry.append('\t');
        entry.append(params);
        entry.append('\t');
        entry.append(isTrusted);
        entry.append(CommandProcessor.lineSeparator);
        sb.append(entry.toString());
    }

    public void setState(int newState) {
        if (newState == 0) {
            abort();
            return;
        }
        synchronized (lock) {
            checkIdle();
            state = newState;
        }
        TlsSession conn = connection;

        try {
            switch (newState) {
            case 1:
            case 4:
                throw new CryptoException(702, StringTable.lookup(93, ""));
            case 2: {
                KeyStoreProvider handler = createHandler();
                try {
                    handler.addEntry(this);
                } catch (Exception e) {
                    throw new CryptoException(274, StringTable.lookup(-15, "") + CryptoException.describe(e));
                }
                break;
            }
            case 3: {
                if (conn == null) {
                    throw new CryptoException(274, StringTable.lookup(57, ""));
                }
                Certificate[] certs;
                try {
                    certs = conn.getChain();
                } catch (Exception e) {
                    throw new CryptoException(274, StringTable.lookup(1225, "") + CryptoException.describe(e));
                }
                for (int idx = 0; idx < certs.length; idx++) {
                    if (certs[idx] instanceof X509Certificate) {
                        X509Certificate cert = (X509Certificate) certs[idx];
                        String cn = cert.getSubjectDN().getName();
                        String sn = cert.getIssuerDN().getName();
                        BigInteger serial = cert.getSerialNumber();
                        String serialHex = serial.toString(16);
                        appendEntry(cert.getEncoded(), cn, sn, serialHex, 0, 0);
                    }
                }
                break;
            }
            default:
                break;
            }
        } catch (Exception e) {
            recordError(e);
        } finally {
            synchronized (lock) {
                connection = conn;
                state = 0;
                rethrowPending();
            }
        }
    }

    public final void checkIdle() {
        synchronized (lock) {
            if (state != 0) {
                throw new CryptoException(143, StringTable.lookup(425, ""));
            }
            rethrowPending();
        }
    }

    public String getOutput() {
        output = new StringBuffer();
        setState(3);
        return output.toString();
    }

    public void logInfo(String message) {
        log(1, message, StringTable.lookup(-39, ""));
    }

    public void abort() {
        synchronized (lock) {
            if (state != 0) {
                reportError(new CryptoException(301, StringTable.lookup(-41, "")));
            }
        }
    }

    public final KeyStoreProvider createHandler() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.lookup(32, ""));
        sb.append(MessageCodec.errorLabel(version));
        sb.append(StringTable.lookup(4, ""));
        sb.append(remoteName);
        log(1, sb.toString(), StringTable.lookup(-39, ""));
        byte[] payloadData = payload;
        String detailLabel = StringTable.lookup(3, "");
        if (logLevel >= 3) {
            if (new File(Base64Codec.newStringUtf8(payloadData)).exists()) {
                payloadData = MessageCodec.readFileBytes(Base64Codec.newStringUtf8(payloadData));
            }
            if (Base64Codec.containsHighBytes(payloadData)) {
                payloadData = Base64Codec.hashBytes(1, payloadData);
            }
            StringBuilder detail = new StringBuilder();
            detail.append(detailLabel);
            detail.append(StringTable.decode("", 37));
            detail.append(Base64Codec.newStringUtf8(payloadData));
            log(3, detail.toString(), StringTable.decode("", -58));
        }
        int checkMode = version;
        KeyStoreProvider handler;
        if (checkMode != 11 && checkMode != 12) {
            if (CommandProcessor.featureEnabled || checkMode == 5 || checkMode == 4) {
                handler = new KeyStoreHandler();
            } else if (checkMode == 3 || checkMode == 2) {
                handler = new Pkcs12KeyStore();
            } else if (checkMode >= 6) {
                handler = new CertKeyStore();
            } else {
                throw new CryptoException(271, StringTable.lookup(117, ""));
            }
        } else {
            handler = new ArchiveReader();
        }
        handler.storeKey(version, payload, remoteName);
        logInfo(StringTable.lookup(637, ""));
        return handler;
    }

}
