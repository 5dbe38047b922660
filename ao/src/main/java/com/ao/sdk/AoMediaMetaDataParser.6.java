package com.ao.sdk;

import android.util.Log;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.Inflater;

public class AoMediaMetaDataParser {
  private final String TAG = getClass().getSimpleName();
  private String mFileUrl;
  private AoMediaMeshDataInfo mAoMediaMeshDataInfo = null;
  private boolean mHasMesh = false;

  public AoMediaMeshDataInfo GetMesh(String fileUrl) {
    mHasMesh = false;
    mAoMediaMeshDataInfo = new AoMediaMeshDataInfo();
    byte[] temp = new byte[8];
    byte[] mesh_head_type = new byte[4];
    byte[] mesh_head_type_sear = "mshp".getBytes();

    byte[] mesh_sear_type = "mesh".getBytes();
    byte[] mesh_sear_type4 = new byte[4];
    int index_search;

    byte[] contents;
    byte[] contents1;

    long total_file_size = 0;
    byte[] contents_start;
    long atom_start_addr = 0;

    boolean isReadBack = false;
    // set once the tail of a big file has been searched as well
    boolean isReadBack2 = false;

    File file = new File(fileUrl);
    RandomAccessFile raf = null;
    int read = 0;

    try {
      raf = new RandomAccessFile(file, "r");
      // One is taken off the length, so files of zero or one byte return null before any buffer is
      // allocated.
      total_file_size = raf.length() - 1;
      if (total_file_size <= 0) {
        return null;
      }
      // Files under 100 MiB are searched in one read. Larger files are searched first in a 50 MiB
      // window from the start, then once more in a window of the same size at the tail.
      if (total_file_size < 100 * 1024 * 1024) {
        read = (int) total_file_size;
        isReadBack = false;
      } else {
        read = 50 * 1024 * 1024;
        isReadBack = true;
      }
      contents_start = new byte[read];

      while (true) {
        raf.seek(atom_start_addr);
        raf.read(contents_start);
        for (index_search = 0; index_search < (read - 4); index_search++) {

          mesh_head_type[0] = (byte) (contents_start[index_search] & 0xff);
          mesh_head_type[1] = (byte) (contents_start[index_search + 1] & 0xff);
          mesh_head_type[2] = (byte) (contents_start[index_search + 2] & 0xff);
          mesh_head_type[3] = (byte) (contents_start[index_search + 3] & 0xff);

          if (index_search >= 4 &&
              (mesh_head_type[0] == mesh_head_type_sear[0]) &&
              (mesh_head_type[1] == mesh_head_type_sear[1]) &&
              (mesh_head_type[2] == mesh_head_type_sear[2]) &&
              (mesh_head_type[3] == mesh_head_type_sear[3])) {
            // The four bytes just before the "mshp" tag hold the box length. That is why a match
            // is only accepted from offset 4 onward.
            int atom_mesh_len = (int) byte2long(contents_start, index_search - 4, false);
            // The box length includes 20 bytes ahead of the payload: the 4-byte length, the 4-byte
            // tag and 12 more header bytes. The payload is read from 12 bytes past the tag.
            int compressed_mesh_len = atom_mesh_len - 20;
            // A negative length, or a payload running past the end of the file, ends parsing with
            // null.
            if (compressed_mesh_len < 0 || compressed_mesh_len > raf.length() - (index_search + 4 + 12)) {
              return null;
            }
            contents = new byte[compressed_mesh_len];
            raf.seek(index_search + 4 + 12);
            raf.read(contents);
            // The payload is raw deflate data. If inflation throws, the compressed bytes come back
            // unchanged.
            contents1 = decompress(contents);
            int search_index_length = contents1.length - 4;

            for (index_search = 0; index_search < search_index_length; index_search++) {
              mesh_sear_type4[0] = (byte) (contents1[index_search] & 0xff);
              mesh_sear_type4[1] = (byte) (contents1[index_search + 1] & 0xff);
              mesh_sear_type4[2] = (byte) (contents1[index_search + 2] & 0xff);
              mesh_sear_type4[3] = (byte) (contents1[index_search + 3] & 0xff);

              // The match must start at offset 2 or later, because the two bytes before the "mesh"
              // tag are copied into temp.
              if (index_search >= 2 &&
                  (mesh_sear_type4[0] == mesh_sear_type[0]) &&
                  (mesh_sear_type4[1] == mesh_sear_type[1]) &&
                  (mesh_sear_type4[2] == mesh_sear_type[2]) &&
                  (mesh_sear_type4[3] == mesh_sear_type[3])) {
                temp[0] = contents1[index_search - 2];
                temp[1] = contents1[index_search - 1];

                // get mash_block start
                if (index_search + 8 > contents1.length) {
                  return null;
                }
                int VertCount = fourByte2int(contents1, index_search + 4);
                // The float count is limited to what the remaining bytes can hold at 4 bytes per
                // float.
                if (VertCount < 0 || VertCount > (contents1.length - index_search - 8) / 4) {
                  return null;
                }
                // This is the bit width of each packed delta, ceil(log2(2 * count)). For example,
                // 100 floats gives log2(200) ≈ 7.64, so 8 bits.
                int c_pc_size = (int) Math.ceil(Math.log((double) (VertCount * 2)) / Math.log((double) 2));
                float coor_arr[] = new float[VertCount];
                float coor_arr_second[] = new float[VertCount];

                // The first mesh fills coor_arr. Once mHasMesh is set, a second mesh fills
                // coor_arr_second and marks mHasSecondMesh.
                for (int i = 0; i < VertCount; i++) {
                  if (!mHasMesh) {
                    coor_arr[i] = fourByte2float(contents1, index_search + 8 + i * 4);
                  } else {
                    this.mAoMediaMeshDataInfo.mHasSecondMesh = true;
                    coor_arr_second[i] = fourByte2float(contents1, index_search + 8 + i * 4);
                  }

                }

                int index_start = index_search + 8 + VertCount * 4;
                if (index_start + 4 > contents1.length) {
                  return null;
                }
                this.mAoMediaMeshDataInfo.mVertex_count = fourByte2int(contents1, index_start + 0);

                index_start = index_start + 4;
                // Each vertex packs five fields (X, Y, Z, U, V) of c_pc_size bits. The product is
                // computed in long so a large count can't wrap before the bounds check. For
                // example, 1000 vertices at 8 bits is 40000 bits, or 5000 bytes.
                long vertex_bits = (long) this.mAoMediaMeshDataInfo.mVertex_count * c_pc_size * 5;
                if (this.mAoMediaMeshDataInfo.mVertex_count < 0 || vertex_bits < 0
                    || (vertex_bits + 7) / 8 > contents1.length - index_start) {
                  return null;
                }
                // The return value is the number of bytes consumed by the packed deltas, or -1
                // when a delta would index outside the float table.
                int temp_d1 = getIndexDelta(contents1, index_start, c_pc_size, this.mAoMediaMeshDataInfo.mVertex_count, coor_arr, coor_arr_second);
                if (temp_d1 < 0) {
                  return null;
                }
                index_start = index_start + temp_d1;

                if (index_start + 4 > contents1.length) {
                  return null;
                }
                int textureblock = fourByte2int(contents1, index_start);
                // Each texture block needs at least 6 header bytes: a texture id, an index type
                // and a 4-byte index length. A count that can't fit ends parsing with null.
                if (textureblock < 0 || (textureblock > 0
                    && (index_start + 4 + 2 + 4 > contents1.length
                    || textureblock > (contents1.length - index_start - 4) / 6))) {
                  return null;
                }
                for (int j = 0; j < textureblock; j++) {
                  this.mAoMediaMeshDataInfo.mTexture_ID = contents1[index_start + 4];
                  this.mAoMediaMeshDataInfo.mIndex_type = contents1[index_start + 5];
                  int index_length = fourByte2int(contents1, index_start + 6);
                  int C_PF_size = (int) Math.ceil(Math.log((double) (this.mAoMediaMeshDataInfo.mVertex_count * 2)) / Math.log((double) 2));
                  if (!mHasMesh) {
                    // The bit count is computed in long so a large index_length times the width
                    // can't overflow before it is compared with the remaining bytes.
                    long index_bits = (long) index_length * C_PF_size;
                    if (index_length < 0 || index_bits < 0
                        || (index_bits + 7) / 8 > contents1.length - (index_start + 4 + 2 + 4)) {
                      return null;
                    }
                    // Triangle indices are decoded only for the first mesh.
                    getIndexAsDelta(contents1, index_start + 4 + 2 + 4, C_PF_size, index_length);
                  }
                }

                // A second mesh ends the search at once. After the first one, the flag is set and
                // scanning continues for another "mesh" tag.
                if (mHasMesh) {
                  Log.d(TAG, "has two mash box end!");
                  return this.mAoMediaMeshDataInfo;
                } else {
                  mHasMesh = true;
                  Log.d(TAG, "mHasMesh = true");
                }
              } //end if: found mesh tag
            } //end index_search loop on decompressed data

            Log.d(TAG, "has mAoMediaMeshDataInfo end");
            // The whole inflated payload was scanned and at most one mesh was found.
            return this.mAoMediaMeshDataInfo;
          } //end if: found mesh box

          // At the end of the window, only a big file gets one more pass over its tail. Otherwise
          // no mesh box was found and null is returned.
          if (index_search >= (read - 5)) {
            if (isReadBack && !isReadBack2) {
              atom_start_addr = total_file_size - read;
              isReadBack2 = true;
              Log.i(TAG, "@@@@ big file no mesh data has to parse back data!");
            } else {
              Log.i(TAG, "@@@@ exit !! atom_addr exceed file length! no mesh!!");
              return null;
            }
          }
        } //end outer index_search loop
      } // end while loop
    } catch (IOException e) {
      return null;
    } finally {
      try {
        if (raf != null) {
          raf.close();
        }
      } catch (IOException ignored) {
      }
    }
  }

  public static byte[] decompress(byte[] data) {
    byte[] output;

    // nowrap = true means the input has no zlib header or checksum.
    Inflater decompresser = new Inflater(true);
    decompresser.reset();
    decompresser.setInput(data);

    ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
    try {
      byte[] buf = new byte[1024];
      while (!decompresser.finished()) {
        int i = decompresser.inflate(buf);
        // This stops on truncated input or input that needs a preset dictionary, where inflate
        // would keep returning 0 and the loop would never end.
        if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
          break;
        }
        o.write(buf, 0, i);
      }
      output = o.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
      output = data;
    } finally {
      try {
        o.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // This releases the inflater's native memory. It runs on the failure path as well.
    decompresser.end();
    return output;
  }

  public int fourByte2int(byte[] bytes, int offset) {
    // Reads a big-endian int. For example, bytes 00 00 01 02 give 258.
    int n = ((bytes[offset + 0] & 0xff) << 24) +
        ((bytes[offset + 1] & 0xff) << 16) +
        ((bytes[offset + 2] & 0xff) << 8) +
        (bytes[offset + 3] & 0xff);
    return n;
  }

  public float fourByte2float(byte[] bytes, int offset) {
    // Reads a big-endian IEEE 754 float from four bytes.
    return ByteBuffer.wrap(new byte[]{(byte) (bytes[offset + 0] & 0xff), (byte) (bytes[offset + 1] & 0xff),
        (byte) (bytes[offset + 2] & 0xff), (byte) (bytes[offset + 3] & 0xff)}).order(ByteOrder.BIG_ENDIAN).getFloat();
  }

  /**
   * Unpacks pcFace groups of five zigzag deltas, each pcSize bits, read most significant bit
   * first. The bit count is rounded up to whole bytes. For example, 3 vertices at 5 bits is 75
   * bits, so 10 bytes are read and returned.
   */
  public int getIndexDelta(byte[] t_data, int offset, int pcSize, int pcFace, float[] x, float[] x2) {
    int p_pcSize = pcSize;
    byte[] bit = null;
    int length = pcFace * p_pcSize * 5;
    int size = length / 8;
    if (size * 8 < length) {
      size += 1;
    }
    byte[] Bytearray = new byte[size * 8];
    for (int i = 0; i < size; i++) {
      bit = byte2bit(t_data[offset + i]);                       //byte-->Bits
      System.arraycopy(bit, 0, Bytearray, i * 8, bit.length);     //append to Bytearray
    }

    int[] Xcoor = new int[pcFace];
    int[] Ycoor = new int[pcFace];
    int[] Zcoor = new int[pcFace];
    int[] Ucoor = new int[pcFace];
    int[] Vcoor = new int[pcFace];

    int[] Xcoor2 = new int[pcFace];
    int[] Ycoor2 = new int[pcFace];
    int[] Zcoor2 = new int[pcFace];
    int[] Ucoor2 = new int[pcFace];
    int[] Vcoor2 = new int[pcFace];
    for (int m = 0; m < pcFace; m++) {
      int index_start = m * p_pcSize * 5;

      // The mHasMesh state at call time decides whether the first or the second set of coordinates
      // is filled.
      if (!mHasMesh) {
        Xcoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start, p_pcSize), 2));
        Ycoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize, p_pcSize), 2));
        Zcoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 2, p_pcSize), 2));
        Ucoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 3, p_pcSize), 2));
        Vcoor[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 4, p_pcSize), 2));
      } else {
        Xcoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start, p_pcSize), 2));
        Ycoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize, p_pcSize), 2));
        Zcoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 2, p_pcSize), 2));
        Ucoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 3, p_pcSize), 2));
        Vcoor2[m] = zigzagDecode(Integer.parseInt(bit2string(Bytearray, index_start + p_pcSize * 4, p_pcSize), 2));
      }
    }
    if (!mHasMesh) {
      // This is checked before getCoordinate, which indexes the float table with the same running
      // sums and would otherwise throw.
      if (!deltasInRange(x.length, Xcoor, Ycoor, Zcoor, Ucoor, Vcoor)) {
        return -1;
      }
      getCoordinate(x, Xcoor, Ycoor, Zcoor, Ucoor, Vcoor);
    } else {
      if (!deltasInRange(x2.length, Xcoor2, Ycoor2, Zcoor2, Ucoor2, Vcoor2)) {
        return -1;
      }
      getCoordinate(x2, Xcoor2, Ycoor2, Zcoor2, Ucoor2, Vcoor2);
    }

    return size;
  }

  /**
   * Each array holds deltas. Every running position (delta plus the sum of earlier deltas) must
   * lie in [0, limit). For example, deltas 2, -1, 3 give positions 2, 1, 4.
   */
  private static boolean deltasInRange(int limit, int[]... deltaArrays) {
    for (int[] deltas : deltaArrays) {
      int sum = 0;
      for (int d : deltas) {
        int idx = d + sum;
        if (idx < 0 || idx >= limit) {
          return false;
        }
        sum += d;
      }
    }
    return true;
  }

  /**
   * Decodes index_length zigzag deltas of pcSize bits. It stores their running sums as triangle
   * indices, so deltas 3, -1, 2 become 3, 2, 4. It returns the number of bytes consumed.
   */
  public int getIndexAsDelta(byte[] t_data, int offset, int pcSize, int pcFace) {

    byte[] bit = null;
    //Delta Index
    int p_pcSize = pcSize;
    int valenceCount = pcFace;

    int length = valenceCount * p_pcSize;
    int size = length / 8;
    if (size * 8 < length) {
      size += 1;
    }
    byte[] indexArray2 = new byte[size * 8];

    for (int i = 0; i < size; i++) {
      bit = byte2bit(t_data[offset + i]);
      System.arraycopy(bit, 0, indexArray2, i * 8, bit.length);
    }
    String index = "";
    int[] Tricoor = new int[valenceCount];
    // Each call replaces the index array, so only the last decoded block remains.
    this.mAoMediaMeshDataInfo.mTriIndicies = new int[valenceCount];
    int index_start;
    int total = 0;
    index = "";

    for (int j = 0; j < valenceCount; j++) {
      index_start = j * p_pcSize;
      index = bit2string(indexArray2, index_start, p_pcSize);
      Tricoor[j] = zigzagDecode(Integer.parseInt(index, 2));
      total += Tricoor[j];
      this.mAoMediaMeshDataInfo.mTriIndicies[j] = total;
    }
    return size;
  }

  /**
   * Bit 7 lands in index 0, so the array reads most significant bit first. The sign-extending
   * shift has no effect, because only the low bit is kept at each step.
   */
  public byte[] byte2bit(byte t_byte) {
    byte[] bits = new byte[8];
    for (int i = 7; i >= 0; i--) {
      bits[i] = (byte) (t_byte & 0x1);
      t_byte = (byte) (t_byte >> 1);
    }
    return bits;
  }

  /**
   * The result is a string of '0' and '1' characters for Integer.parseInt with radix 2. bitCount
   * must stay under 32 or parsing fails.
   */
  public String bit2string(byte[] t_data, int offset, int bitCount) {
    String result = "";
    for (int i = 0; i < bitCount; i++) {
      result += Integer.toString(t_data[offset + i]);
    }
    return result;
  }

  /**
   * Zigzag mapping: 0 → 0, 1 → -1, 2 → 1, 3 → -2.
   */
  public int zigzagDecode(int arg) {
    int i = 0;
    if (arg % 2 == 0) {
      i = arg / 2;
    } else {
      i = ((-(arg + 1)) / 2);
    }
    return i;
  }

  public void getCoordinate(float[] x, final int[] Xcoor, final int[] Ycoor, final int[] Zcoor, final int[] Ucoor, final int[] Vcoor) {

    int xsum = 0;
    int ysum = 0;
    int zsum = 0;
    int usum = 0;
    int vsum = 0;

    // The target arrays are sized by mVertex_count, which must not exceed the delta arrays'
    // length.
    if (!mHasMesh) {
      this.mAoMediaMeshDataInfo.mXcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mYcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mZcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mUcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mVcoordinate = new float[this.mAoMediaMeshDataInfo.mVertex_count];
    } else {
      this.mAoMediaMeshDataInfo.mXcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mYcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mZcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mUcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
      this.mAoMediaMeshDataInfo.mVcoordinate_second = new float[this.mAoMediaMeshDataInfo.mVertex_count];
    }

    for (int i = 0; i < this.mAoMediaMeshDataInfo.mVertex_count; i++) {
      if (!mHasMesh) {
        this.mAoMediaMeshDataInfo.mXcoordinate[i] = x[Xcoor[i] + xsum];
        xsum += Xcoor[i];
        this.mAoMediaMeshDataInfo.mYcoordinate[i] = x[Ycoor[i] + ysum];
        ysum += Ycoor[i];
        this.mAoMediaMeshDataInfo.mZcoordinate[i] = x[Zcoor[i] + zsum];
        zsum += Zcoor[i];
        this.mAoMediaMeshDataInfo.mUcoordinate[i] = x[Ucoor[i] + usum];
        usum += Ucoor[i];
        this.mAoMediaMeshDataInfo.mVcoordinate[i] = x[Vcoor[i] + vsum];
        vsum += Vcoor[i];
      } else {
        this.mAoMediaMeshDataInfo.mXcoordinate_second[i] = x[Xcoor[i] + xsum];
        xsum += Xcoor[i];
        this.mAoMediaMeshDataInfo.mYcoordinate_second[i] = x[Ycoor[i] + ysum];
        ysum += Ycoor[i];
        this.mAoMediaMeshDataInfo.mZcoordinate_second[i] = x[Zcoor[i] + zsum];
        zsum += Zcoor[i];
        this.mAoMediaMeshDataInfo.mUcoordinate_second[i] = x[Ucoor[i] + usum];
        usum += Ucoor[i];
        this.mAoMediaMeshDataInfo.mVcoordinate_second[i] = x[Vcoor[i] + vsum];
        vsum += Vcoor[i];
      }

    }
  }

  /**
   * Averages up to 7 samples centred on idx. When idx < 3 the window starts at idx, not 0. For
   * example, idx 1 with count 10 averages samples 1 to 4. An idx at or past count returns zeros.
   */
  private float[] calcGyro(int idx, int count, float[][] value) {
    float ret[] = {0, 0, 0};
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx - 3;
      if (s0 < 0)
        s0 = idx;
      else if (s0 >= count) {
        s0 = count - 1;
      }
      int e0 = idx + 3;
      if (e0 < 0)
        e0 = s0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      int n = e0 - s0 + 1;
      float tmp[] = {0, 0, 0};
      while (s0 <= e0) {
        tmp[0] += value[s0][0];
        tmp[1] += value[s0][1];
        tmp[2] += value[s0++][2];
      }
      ret[0] = tmp[0] / n;
      ret[1] = tmp[1] / n;
      ret[2] = tmp[2] / n;
    }
    return ret;
  }

  private float[] calcAccl(int idx, int count, float[][] value) {
    float ret[] = {0, 0, 0};
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx - 3;
      if (s0 >= 0) {
        if (s0 >= count) {
          s0 = count - 1;
        }
      } else {
        s0 = idx;
      }
      // the end of the range is taken from the already adjusted start
      int e0 = s0 + 3;
      if (e0 < 0)
        e0 = s0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      int n = e0 - s0 + 1;
      float tmp[] = {0, 0, 0};
      while (s0 <= e0) {
        tmp[0] += value[s0][0];
        tmp[1] += value[s0][1];
        tmp[2] += value[s0++][2];
      }
      ret[0] = tmp[0] / n;
      ret[1] = tmp[1] / n;
      ret[2] = tmp[2] / n;
    }
    return ret;
  }

  /**
   * Sums, without averaging, the offsetMSec / intervalMSec samples starting at idx, clamped to the
   * last sample. For example, 100 / 20 sums 5 samples. An intervalMSec of 0 throws
   * ArithmeticException.
   */
  private float[] calcGyroHR(int idx, int count, float[][] value, int offsetMSec, int intervalMSec) {
    float ret[] = {0, 0, 0};
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx;
      int e0;
      if (s0 < 0)
        s0 = 0;
      else if (s0 >= count) {
        s0 = count - 1;
      }
      e0 = idx + offsetMSec / intervalMSec - 1;
      if (e0 < 0)
        e0 = 0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      while (s0 <= e0) {
        ret[0] += value[s0][0];
        ret[1] += value[s0][1];
        ret[2] += value[s0++][2];
      }
    }
    return ret;
  }

  /**
   * Averages from idx - 3k to idx + 4k - 1, where k = offsetMSec / intervalMSec. For example, k =
   * 2 and idx 10 give samples 4 to 17. A start below 0 falls back to idx.
   */
  private float[] calcAcclHR(int idx, int count, float[][] value, int offsetMSec, int intervalMSec) {
    float ret[] = {0, 0, 0};
    int offCount;
    offCount = offsetMSec / intervalMSec;
    if (idx < 0) idx = 0;
    if (idx < count) {
      int s0 = idx - offCount * 3, e0;
      if (s0 < 0)
        s0 = idx;
      else if (s0 >= count) {
        s0 = count - 1;
      }
      e0 = idx + offCount * 4 - 1;
      if (e0 < 0)
        e0 = s0;
      else if (e0 >= count) {
        e0 = count - 1;
      }
      int n = e0 - s0 + 1;
      float tmp[] = {0, 0, 0};
      while (s0 <= e0) {
        tmp[0] += value[s0][0];
        tmp[1] += value[s0][1];
        tmp[2] += value[s0++][2];
      }
      ret[0] = tmp[0] / n;
      ret[1] = tmp[1] / n;
      ret[2] = tmp[2] / n;
    }
    return ret;
  }


  /**
   * The comparison ignores case, and an empty stored path never matches.
   */
  private boolean isSameFile(String fileUrl) {
    if (!mFileUrl.isEmpty())
      return mFileUrl.equalsIgnoreCase(fileUrl);
    else
      return false;
  }
}
