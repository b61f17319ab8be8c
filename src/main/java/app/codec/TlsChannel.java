package app.codec;

public class TlsChannel extends KeyInfo {
}
