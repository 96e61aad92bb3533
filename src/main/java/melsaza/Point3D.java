/*
 * Holds one scan point: three int coordinates and float values decoded from a little-endian binary
 * stream. The stream constructor is needed for read3DPoint; the no-argument one suits points
 * filled through setCoordinates. The static readers decode four bytes at a time.
 */
package melsaza;

import java.io.DataInputStream;
import java.io.IOException;

class Point3D {
	DataInputStream in;
	int x,y,z;
	float a,b,c,d,e;

    Point3D(DataInputStream filein) {
		in = filein;
        }
	
	Point3D(){}
	
	/**
	 * Consumes 20 bytes in order: x, y and z as ints, then a and b as floats. c, d and e are never
	 * read here.
	 */
	void read3DPoint() throws IOException {
                x=readIntByte(in);
                y=readIntByte(in);
                z=readIntByte(in);
                a=readFloatByte(in);
                b=readFloatByte(in);
	}

    // reads four bytes in little-endian order as a float
    public static float readFloatByte(DataInputStream in) throws IOException{

        byte b0 = in.readByte();
        byte b1 = in.readByte();
        byte b2 = in.readByte();
        byte b3 = in.readByte();
        // Assembles the bytes least significant first and reuses them as IEEE 754 bits, e.g. bytes
        // 00 00 80 3F give 0x3F800000, which is 1.0f.
        int ergebnis = (b0&0xff)+(b1&0xff)*256+(b2&0xff)*256*256+(b3&0xff)*256*256*256;
        return Float.intBitsToFloat(ergebnis);
    }

    // reads four bytes in little-endian order as an int
    public static int readIntByte(DataInputStream in) throws IOException{

        byte b0 = in.readByte();
        byte b1 = in.readByte();
        byte b2 = in.readByte();
        byte b3 = in.readByte();
        // The top byte times 2^24 wraps in int arithmetic, giving two's complement: bytes FF FF FF
        // FF sum to 2^32 - 1, which wraps to -1.
        return (b0&0xff)+(b1&0xff)*256+(b2&0xff)*256*256+(b3&0xff)*256*256*256;
    }

    void setCoordinates(int newX, int newY, int newZ) {
		x = newX;
		y = newY;
		z = newZ;
	}
	
	/**
	 * Returns a new array on each call, in x, y, z order.
	 */
	int[] getCoordinates() {
		int value[];
		value = new int[3];
		
		value[0] = x;
		value[1] = y;
		value[2] = z;
		return value; 	}
}
