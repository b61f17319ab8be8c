package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import java.io.InputStream;
import util.ChallengeUtils;

public class ZlibInputStream
extends BlockInputStream
{
  public boolean headerChecked;
  public Adler32Checksum adler;

  public
  ZlibInputStream(InputStream in, boolean header)
  throws IOException
  { super(in, new AlternateEngine(), 4096);
    this.headerChecked = ! header;
    this.adler = new Adler32Checksum();
    if (header) readHeader();
  }

  @Override
  public void
  finishStream()
  { // Compare the trailing checksum with the computed one:
    byte[] b = this.readExactly(4);
    byte[] s = this.adler.getBytes();
    for (int i=0; i<b.length; i++)
    { if (b[i] != s[i]) throw new CryptoException(127, ChallengeUtils.unscrambleWithKey("", 4));
    }
  }

  public void
  readHeader()
  throws IOException
  { // Read compression method and compression info:
    int l = this.source.read();
    if (l == -1) throw new IOException(ChallengeUtils.unscrambleWithKey("", 3));

    // Read additional flags field:
    int h = this.source.read();
    if (h == -1) throw new IOException(ChallengeUtils.unscrambleWithKey("", 1829));

    // Verify compression method equals DEFLATE:
    if ((l&0x0F) != 8) throw new IOException(ChallengeUtils.unscrambleWithKey("", 783));

    // Verify window size does not exceed 32K:
    if (l > 0x7F) throw new IOException(ChallengeUtils.unscrambleWithKey("", 6));

    // Verify dictionary is not used:
    if ((h&0x20) == 0x20) throw new IOException(ChallengeUtils.unscrambleWithKey("", 134));

    // Verify header checksum is correct:
    if (((l<<8) + h) % 31 != 0) throw new IOException(ChallengeUtils.unscrambleWithKey("", 35));
    this.bytesRead = (Integer.parseInt("") != 0 ? 0L : this.bytesRead + 2L);
    this.headerChecked = true;
  }

  @Override
  public int
  read(byte b[], int offset, int length)
  throws IOException
  { // Read compression headers if the stream
    // is set to read them.
    if (this.headerChecked == false) this.readHeader();

    // Forward the arguments to the underlying stream:
    int ret = super.read(b, offset, length);

    // Update Adler-32 checksum:
    if (ret > 0) this.adler.write(b, offset, ret);

    // Forward the return value and return to caller:
    return ret;
  }
}
