/*
 * Compresses bytes from callers into a bit buffer and writes the bytes it yields to a
 * BufferedOutput. compressAndWrite feeds input in slices of at most 1000 bytes, and finish closes
 * the stream. Both call compressChunk repeatedly. compressChunk either drains output that is still
 * pending, or copies input into a sliding 64 KiB dictionary and encodes a block from it. The
 * window's compressionLevel field carries the flush state between calls: finish sets it to 3 and
 * waits for it to reach 0. The byte array is the shared scratch space that each drain step fills
 * before copying it to the output.
 */
package app.codec;

import crypto.CryptoException;
import java.io.IOException;
import text.MessageCatalog;

public class OutputCompressor
{
    /**
     * Sink that receives every produced byte through writeByte, writeBytes and flush.
     */
    public BufferedOutput output = null;
    /**
     * Scratch array of 4096 bytes, allocated in the constructor; each drain reads at most its full
     * length.
     */
    public byte[] buffer = null;
    /**
     * Declared as ByteBlockDecoder, but compressChunk casts it to LzEncoder, so it must hold an
     * LzEncoder. It carries the input slice (tail, position, limit), the dictionary, the hash
     * tables and the mode.
     */
    public ByteBlockDecoder window = null;

    /**
     * Writes the low 16 bits, low byte first; for example 0x1234 goes out as 0x34 then 0x12. The
     * parseInt test is false, so the first write also goes to this.output.
     */
    public void writeShort(int value)
        throws IOException
    {
        (Integer.parseInt("0") > 0 ? null : this.output).writeByte((byte)value);
        this.output.writeByte((byte)(value >> 8));
    }

    /**
     * Performs one step of work and returns the number of bytes drained into buffer, which have
     * already been written to output. A return of 0 or less means nothing was produced.
     */
    public final int compressChunk()
        throws IOException
    {
        ByteBlockDecoder current = this.window;
        // Integer.parseInt("0") is always 0, and each guard string is set to "0" just before it is
        // tested. So in every such pair of branches only the one that does the real work runs,
        // here and throughout the method.
        int zero = Integer.parseInt("0");
        int writeStep = 11;
        String guard;
        int branch;
        byte[] out;
        if (zero != 0) {
            guard = "0";
            branch = 5;
            out = null;
        } else {
            out = buffer;
            guard = "10";
            branch = 11;
        }
        int length;
        int offset;
        if (branch != 0) {
            length = buffer.length;
            offset = 0;
            guard = "0";
        } else {
            length = 1;
            offset = 1;
        }
        OutputCompressor target;
        int count;
        if (Integer.parseInt(guard) != 0) {
            target = null;
            count = 1;
        } else {
            LzEncoder encoder = (LzEncoder) current;
            // While the bit buffer still holds output, that output is drained first and no new
            // input is taken.
            if (!encoder.source.isEmpty()) {
                count = encoder.decode(out, offset, length);
            } else {
                // The dictionary is refilled only while unread input remains in tail between
                // position and limit.
                if (encoder.position < encoder.limit) {
                    int end = encoder.currentLength;
                    // This is what the dictionary would hold after taking all remaining input. For
                    // example, currentLength 60000, limit 1000 and position 0 give 61000, which is
                    // below 65535, so no slide happens.
                    int available = (Integer.parseInt("0") == 0 ? end + encoder.limit : end) - encoder.position;
                    int copyLength = 65535;
                    String copyGuard = "29";
                    if (available >= 65535) {
                        // slide the dictionary down by 32768 bytes
                        int shift = encoder.currentOffset;
                        int shiftStep;
                        String slideGuard;
                        if (Integer.parseInt("0") != 0) {
                            slideGuard = "0";
                            shiftStep = 14;
                        } else {
                            // The slide keeps the 32768 bytes just before currentOffset; for
                            // example, currentOffset 50000 gives a shift of 17232.
                            shift -= 32768;
                            shiftStep = 3;
                            slideGuard = "29";
                        }
                        byte[] from;
                        int moveStep;
                        if (shiftStep != 0) {
                            from = encoder.dictionary;
                            slideGuard = "0";
                            moveStep = 0;
                        } else {
                            moveStep = shiftStep + 6;
                            shift = 1;
                            from = null;
                        }
                        byte[] to;
                        int fromIndex;
                        if (Integer.parseInt(slideGuard) != 0) {
                            moveStep += 12;
                            to = null;
                            fromIndex = 1;
                        } else {
                            to = encoder.dictionary;
                            moveStep += 2;
                            fromIndex = shift;
                            slideGuard = "29";
                        }
                        int dataEnd;
                        int toIndex;
                        int tableStep;
                        if (moveStep != 0) {
                            dataEnd = encoder.currentLength;
                            slideGuard = "0";
                            toIndex = 0;
                            tableStep = 0;
                        } else {
                            tableStep = moveStep + 8;
                            toIndex = 1;
                            dataEnd = 1;
                        }
                        if (Integer.parseInt(slideGuard) != 0) {
                            tableStep += 9;
                        } else {
                            // Moves dictionary bytes from index shift up to currentLength down to
                            // index 0; System.arraycopy handles the overlapping source and target
                            // correctly.
                            System.arraycopy(from, fromIndex, to, toIndex, dataEnd - shift);
                            tableStep += 14;
                            slideGuard = "29";
                        }
                        int rebaseStep;
                        if (tableStep != 0) {
                            // shift the table entries down; entries below the shift are cleared
                            int slot = 0;
                            while (true) {
                                short entry = 256;
                                if (slot >= 16384) {
                                    break;
                                }
                                short[] heads = encoder.searchTable;
                                short value;
                                int mask;
                                if (Integer.parseInt("0") != 0) {
                                    value = 256;
                                    mask = 1;
                                } else {
                                    value = heads[slot];
                                    mask = 65535;
                                }
                                int index = value & mask;
                                if (index != 65535) {
                                    if (index < shift) {
                                        encoder.searchTable[slot] = -1;
                                    } else {
                                        short[] table = encoder.searchTable;
                                        int slotIndex;
                                        if (Integer.parseInt("0") != 0) {
                                            slotIndex = 1;
                                        } else {
                                            entry = table[slot];
                                            slotIndex = slot;
                                        }
                                        // Rebases the position, for example 20000 - 17232 = 2768.
                                        table[slotIndex] = (short) (entry - (short) shift);
                                    }
                                }
                                slot++;
                            }
                            // Chain links for positions from shift up to currentOffset - 1 move
                            // down to pos - shift. A link that is empty or points below shift
                            // becomes -1.
                            for (int pos = shift; pos < encoder.currentOffset; pos++) {
                                short[] links = encoder.lookupTable;
                                short entry;
                                int maskStep;
                                int mask;
                                if (Integer.parseInt("0") != 0) {
                                    entry = 256;
                                    maskStep = 14;
                                    mask = 1;
                                } else {
                                    entry = links[pos];
                                    mask = 65535;
                                    maskStep = 7;
                                }
                                int link;
                                if (maskStep != 0) {
                                    link = entry & mask;
                                } else {
                                    link = 1;
                                }
                                if (link != 65535 && link >= shift) {
                                    encoder.lookupTable[Integer.parseInt("0") != 0 ? 1 : pos - shift] = (short) (link - shift);
                                } else {
                                    encoder.lookupTable[pos - shift] = -1;
                                }
                            }
                            slideGuard = "0";
                            rebaseStep = 0;
                        } else {
                            rebaseStep = tableStep + 7;
                        }
                        int offsetStep;
                        int oldOffset;
                        ByteBlockDecoder base;
                        if (Integer.parseInt(slideGuard) != 0) {
                            offsetStep = rebaseStep + 11;
                            oldOffset = 1;
                            base = null;
                        } else {
                            oldOffset = encoder.currentOffset;
                            offsetStep = rebaseStep + 3;
                            base = encoder;
                        }
                        if (offsetStep != 0) {
                            // Moving currentOffset and currentLength by the same shift keeps them
                            // pointing at the same bytes; for example, 50000 becomes 32768.
                            base.currentOffset = oldOffset - shift;
                        }
                        encoder.currentLength -= shift;
                    }
                    // copy pending input into the dictionary
                    String fillGuard;
                    int limitStep;
                    if (Integer.parseInt("0") != 0) {
                        fillGuard = "0";
                        limitStep = 6;
                    } else {
                        // The copy is limited to the room between currentOffset and 65535, then to
                        // the input left. For example, currentOffset 32768 with 1000 bytes left
                        // gives min(32767, 1000) = 1000.
                        copyLength = 65535 - encoder.currentOffset;
                        fillGuard = "29";
                        limitStep = 9;
                    }
                    ByteBlockDecoder limitOwner;
                    int inputLimit;
                    int minStep;
                    if (limitStep != 0) {
                        inputLimit = encoder.limit;
                        limitOwner = encoder;
                        minStep = 0;
                        fillGuard = "0";
                    } else {
                        minStep = limitStep + 5;
                        inputLimit = 1;
                        limitOwner = null;
                    }
                    if (Integer.parseInt(fillGuard) != 0) {
                        minStep += 14;
                    } else {
                        copyLength = Math.min(copyLength, inputLimit - limitOwner.position);
                        minStep += 13;
                        fillGuard = "29";
                    }
                    byte[] input;
                    int inputStep;
                    if (minStep != 0) {
                        input = encoder.tail;
                        inputStep = 0;
                        fillGuard = "0";
                    } else {
                        inputStep = minStep + 7;
                        input = null;
                        copyLength = 1;
                    }
                    int inputIndex;
                    ByteBlockDecoder dictionaryOwner;
                    if (Integer.parseInt(fillGuard) != 0) {
                        inputStep += 15;
                        inputIndex = 1;
                        dictionaryOwner = null;
                    } else {
                        inputIndex = encoder.position;
                        inputStep += 13;
                        dictionaryOwner = encoder;
                        fillGuard = "29";
                    }
                    int dictionaryEnd;
                    int copyStep;
                    byte[] dictionary;
                    if (inputStep != 0) {
                        dictionary = dictionaryOwner.dictionary;
                        dictionaryEnd = encoder.currentLength;
                        copyStep = 0;
                        fillGuard = "0";
                    } else {
                        copyStep = inputStep + 5;
                        dictionary = null;
                        dictionaryEnd = 1;
                    }
                    ByteBlockDecoder filled;
                    if (Integer.parseInt(fillGuard) != 0) {
                        copyStep += 15;
                        copyGuard = fillGuard;
                        filled = null;
                    } else {
                        // Appends the input bytes after the current end of the dictionary data.
                        System.arraycopy(input, inputIndex, dictionary, dictionaryEnd, copyLength);
                        copyStep += 3;
                        filled = encoder;
                    }
                    int oldLength;
                    int added;
                    if (copyStep != 0) {
                        oldLength = filled.currentLength;
                        copyGuard = "0";
                        added = copyLength;
                    } else {
                        oldLength = 1;
                        added = 1;
                    }
                    if (Integer.parseInt(copyGuard) == 0) {
                        // currentLength grows by the amount copied, so the next call sees the new
                        // bytes.
                        filled.currentLength = oldLength + added;
                        filled = encoder;
                    }
                    // position advances by the same amount, which marks that input as consumed for
                    // isAtEnd and for the next refill.
                    filled.position += copyLength;
                }
                // encodeBlock(true) is tried only when at least 257 bytes lie past currentOffset.
                // If it reports a block, that block is written as non-final, the encoder is reset
                // and the result is drained.
                if (encoder.currentOffset + 257 <= encoder.currentLength && encoder.encodeBlock(true)) {
                    DeflateEngine blockEncoder = encoder.rangeEncoder;
                    BitBuffer pending;
                    if (Integer.parseInt("0") != 0) {
                        pending = null;
                    } else {
                        pending = encoder.source;
                        writeStep = 5;
                    }
                    if (writeStep != 0) {
                        blockEncoder.writeBlock(pending, false);
                        blockEncoder = encoder.rangeEncoder;
                    }
                    blockEncoder.reset();
                    count = encoder.decode(out, offset, length);
                } else {
                    // Without a full block, the mode decides. Modes 1 and 3 force encoding of what
                    // remains. Mode 2 only drains output. Any other mode returns 0.
                    int mode = encoder.compressionLevel;
                    if (mode != 1 && mode != 3) {
                        count = mode == 2 ? encoder.decode(out, offset, length) : 0;
                    } else {
                        if (Integer.parseInt("0") == 0) {
                            // Encodes whatever lies past currentOffset, however short.
                            encoder.encodeBlock(false);
                        }
                        // If data is still unencoded, a non-final block is emitted and the mode is
                        // left unchanged, so later calls continue the work.
                        if (encoder.currentOffset != encoder.currentLength) {
                            DeflateEngine blockEncoder = encoder.rangeEncoder;
                            BitBuffer pending;
                            if (Integer.parseInt("0") != 0) {
                                pending = null;
                            } else {
                                pending = encoder.source;
                                writeStep = 5;
                            }
                            if (writeStep != 0) {
                                blockEncoder.writeBlock(pending, false);
                                blockEncoder = encoder.rangeEncoder;
                            }
                            blockEncoder.reset();
                            count = encoder.decode(out, offset, length);
                        } else {
                            // All data is now encoded. Mode 1 marks the block final and flushes
                            // the bit buffer, then moves to mode 2. Mode 3 moves to 0, which is
                            // the state finish waits for.
                            encoder.rangeEncoder.writeBlock(encoder.source, encoder.compressionLevel == 1);
                            encoder.rangeEncoder.reset();
                            if (encoder.compressionLevel == 1) {
                                encoder.source.flush();
                            }
                            encoder.compressionLevel = encoder.compressionLevel == 1 ? 2 : 0;
                            count = encoder.decode(out, offset, length);
                        }
                    }
                }
            }
            target = this;
        }
        // Writes the drained bytes to output; a count of 0 or less writes nothing.
        target.flushBuffer(buffer, count);
        return count;
    }
    
    /**
     * Writes the value little-endian as two shorts; for example, 0x11223344 becomes the bytes 44
     * 33 22 11.
     */
    public void writeInt(int value)
        throws IOException
    {
        if (Integer.parseInt("0") <= 0) {
            writeShort(value);
        }
        writeShort(value >> 16);
    }
    
    /**
     * Copies the first count bytes of data to output, and skips the call when count is not
     * positive.
     */
    public void flushBuffer(byte[] data, int count)
        throws IOException
    {
        if (count > 0) {
            this.output.writeBytes(data, 0, count);
        }
    }
    
    /**
     * Splits the range into slices of at most 1000 bytes. For each slice it points the window at
     * data[offset, offset + chunk) and calls compressChunk until the window reports the slice
     * consumed. The window keeps a reference to data while it works.
     */
    public void compressAndWrite(byte[] data, int offset, int length)
        throws IOException
    {
        while (length > 0)
        {
            int chunk = 1000;
            if (length < 1000) {
                chunk = length;
            }
            ByteBlockDecoder current = this.window;
            current.tail = data;
            if (Integer.parseInt("0") == 0) {
                current.position = offset;
            }
            // end is the first index past this slice, and it becomes the next offset.
            int end = current.limit = offset + chunk;
            while (!this.window.isAtEnd()) {
                // A step that produced no bytes while input remains made no progress, so the
                // method throws instead of looping without end.
                if (compressChunk() <= 0 && !this.window.isAtEnd()) {
                    throw new IOException(MessageCatalog.decodeWithKey("Uu|zr|9nt<y{yl`vf$lhw}}$", 147));
                }
            }
            if (Integer.parseInt("0") != 0) {
                end = 1;
            } else {
                // The next two assignments reduce length by chunk and move offset to end. For
                // example, offset 0 and length 2500 become (1000, 1500), then (2000, 500), then
                // the loop ends.
                offset = length;
            }
            length = offset - chunk;
            offset = end;
        }
    }
    
    /**
     * Call after the last compressAndWrite. Mode 3 makes compressChunk encode the rest, and the
     * loop runs until the mode is 0 and the bit buffer is empty. The method then writes an empty
     * stored block if any bits remain, and drains and flushes the output.
     */
    public void finish()
        throws IOException
    {
        this.window.compressionLevel = 3;
        int flag;
        while (true) {
            ByteBlockDecoder current = this.window;
            int mode = current.compressionLevel;
            flag = 1;
            if ((mode == 0 && current.source.isEmpty() ? 1 : 0) != 0) {
                break;
            }
            // If a step produces nothing while work remains, the method throws CryptoException
            // with code 199 instead of spinning.
            if (compressChunk() <= 0) {
                ByteBlockDecoder latest = this.window;
                if (latest.compressionLevel != 0 || !latest.source.isEmpty()) {
                    flag = 0;
                }
                if (flag == 0) {
                    throw new CryptoException(199, MessageCatalog.decodeText(150, "Cyy{v~<iq?dddoeqc'ief+ec~zd?"));
                }
            }
        }
        ByteBlockDecoder current = this.window;
        int zero = Integer.parseInt("0");
        int alignStep = 12;
        ByteBlockDecoder owner = null;
        int branch;
        byte[] out;
        if (zero != 0) {
            branch = 13;
            out = null;
        } else {
            out = buffer;
            branch = 12;
        }
        int length;
        if (branch != 0) {
            // flag is reset to 0 here and later serves as the start index for the final read into
            // buffer.
            length = buffer.length;
            flag = 0;
        } else {
            length = 1;
        }
        BitBuffer pending = current.source;
        // The terminating block is written only when the bit buffer still holds bits.
        if (pending.bitCount > 0) {
            // terminate with an empty stored block
            if (Integer.parseInt("0") == 0) {
                // Three zero bits form a DEFLATE block header with BFINAL 0 and BTYPE 00, which is
                // a stored block.
                pending.writeBits(0, 3);
            }
            current.source.flush();
            BitBuffer marker;
            if (Integer.parseInt("0") != 0) {
                alignStep = 10;
                marker = null;
            } else {
                marker = current.source;
            }
            if (alignStep != 0) {
                // The stored block's LEN of 0 is followed by NLEN 65535, its ones' complement, so
                // the block carries no data.
                marker.writeBits(0, 16);
                owner = current;
            }
            owner.source.writeBits(65535, 16);
        }
        // A single read moves at most buffer.length bytes of the remaining output into buffer,
        // starting at index 0.
        int count = current.source.read(out, flag, length);
        if (count > 0) {
            this.output.writeBytes(this.buffer, 0, count);
        }
        // Flushes the sink so that everything written so far reaches it.
        this.output.flush();
    }
    
    /**
     * The window starts as a fresh LzEncoder. Its initial mode and bit buffer come from that
     * class.
     */
    public OutputCompressor(BufferedOutput output)
    {
        this.window = new LzEncoder();
        this.output = output;
        this.buffer = new byte[4096];
    }
}
