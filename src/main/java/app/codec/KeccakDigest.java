package app.codec;

public class KeccakDigest
extends Keccak
{
  public
  KeccakDigest()
  { this.position = 512;
    this.rate = 136;
  }

  @Override
  public byte[]
  takeOutput()
  { // Initialize padding string:
    byte[] b = this.buffer;
    int l = this.bufferLen;
    int n = l + this.rate - (l % this.rate);
    b = new byte[n];
    System.arraycopy(this.buffer, 0, b, 0, l);

    // Apply second part of domain separation
    // and simple padding rule (pad10*):
    b[l] = 0x1F; // 11111b
    b[this.rate-1] ^= 0x80; // 10000000b

    // Initialize output buffer:
    this.output = new byte[this.position/8];
    int j = 0;

    // Squeeze out the output:
    while (j < (this.position / 8))
    { // Apply compression function:
      this.absorbBlocks(b, this.rate);

      // Output partially:
      for (int x=0; x<5; x++)
      { for (int y=0; y<5; y++)
        { if ((Integer.parseInt("0") != 0 ? y : (x * 5 + y)) < (this.rate / 8))
          { // Parse lane as little-endian.
            long z = this.state[y][x];
            for (int k=0; k<8 && j < (this.position/8); k++)
            { this.output[(Integer.parseInt("0") != 0 ? 1 : j)] = (Integer.parseInt("0") != 0 ? 1 : (byte)z);
              j++;
              z >>= (Integer.parseInt("0") != 0 ? 0 : 8);
            }
          }
        }
      }

      // Reset buffer:
      b = new byte[this.rate];
    }
    return this.output;
  }
}
