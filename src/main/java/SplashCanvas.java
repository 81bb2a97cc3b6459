/*
 * Shows a centred logo on a black full-screen canvas for a fixed time, then hands control to
 * MainMIDlet. The logo resource is read whole, checked and decrypted by unwrap, which keys an RC4
 * stream from a SHA-1 digest and checks a SHA-1 tag. The static initializer must first decode the
 * strings that give the resource path and key halves. Each painted frame also rewrites one table
 * entry, which other classes compare against their keys.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class SplashCanvas extends Canvas implements Runnable
{
    private int frameDelay;
    private long timeLimit;
    /**
     * Counts only time while the canvas is shown; run stops once it passes timeLimit.
     */
    private long elapsed;
    public static MIDlet midlet;
    private Image logo;
    /**
     * Expected first byte of a packed resource; unwrap rejects any other.
     */
    private byte headerMagic;
    private final byte[] rc4State;
    private int rcI;
    private int rcJ;
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    /**
     * Despite the name this holds the count of hashed bits: shaBlock adds 512 per block.
     */
    private long byteCount;
    private int bufLen;
    private byte[] block;
    private int[] schedule;
    private static String[] strings;
    // Guard values checked by the other classes; tick() decodes one entry per frame
    public static int[] table = new int[20];

    
    /**
     * RC4 key setup: permutes the 256-byte state with the key bytes, repeating the key cyclically,
     * and resets both stream indices.
     */
    private final void rc4Init(byte[] key)
    {
        int i;
        for (i=0;i<256;i++)
        {
            rc4State[i]=(byte)i;
        }
        int j;
        for (i=j=0;i<256;++i)
        {
        	j=j + (rc4State[i] & 0xff) + (key[i%key.length] & 0xff)&0xff;
        	byte t = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = t;
        }
        rcI = rcJ = 0;
    }
    private final void rc4InPlace(byte[] data, int offset, int length)
{
    rc4Crypt(data, offset, data, offset, length);
}
    /**
     * Produces the RC4 stream and XORs it into out; because rcI and rcJ are saved back, successive
     * calls continue one keystream.
     */
    private final void rc4Crypt(byte[] in, int i_in, byte[] out, int index, int length)
    {
        int i = rcI;
        int j = rcJ;
        int count = 0;
        while (count < length)
        {
            i = i+1 & 0xFF;
            j = j+(rc4State[i]&0xFF)&0xFF;
            byte tmp = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = tmp;
            out[index + count] = (byte) (in[i_in + count] ^ rc4State[(rc4State[i]&0xFF)+(rc4State[j]&0xFF)&0xFF]);
            count++;
        }
        rcI = i;
        rcJ = j;
    }
    /**
     * Loads the standard SHA-1 starting values and fresh buffers; this must run before each new
     * digest, since shaFinish frees the buffers.
     */
    private final void shaReset()
{
    h0 = 0x67452301;
    h1 = 0xEFCDAB89;
    h2 = 0x98BADCFE;
    h3 = 0x10325476;
    h4 = 0xC3D2E1F0;
    byteCount = 0;
    bufLen = 0;
    block = new byte[0x40];
    schedule = new int[80];
}
    /**
     * Tops up any partly filled block first, then hashes whole 64-byte blocks straight from data,
     * and keeps the tail for later. Example: with 10 bytes buffered and 100 arriving, 54 complete
     * the block, 0 further full blocks fit, and 46 stay buffered.
     */
    private final void shaUpdate(byte[] data, int offset, int length)
    {
        int remainingLength = length;
        int index = offset;
        if (bufLen > 0)
        {
            int missingbufferBytes = 0x40 - bufLen;
            if (remainingLength >= missingbufferBytes)
            {
                System.arraycopy(data, index, block, bufLen, missingbufferBytes);
                shaBlock(block, 0);
                bufLen = 0;
                remainingLength -= missingbufferBytes;
                index += missingbufferBytes;
            }
        }
        while (remainingLength >= 0x40)
        {
            shaBlock(data, index);
            index += 0x40;
            remainingLength -= 0x40;
        }
        if (remainingLength > 0)
        {
            System.arraycopy(data, index, block, bufLen, remainingLength);
            bufLen += remainingLength;
        }
    }
    private final byte[] shaDigest()
{
    byte[] digest = new byte[0x14];
    shaFinish(digest, 0);
    return digest;
}
    /**
     * Pads with 0x80, zeros and the 64-bit bit count at bytes 56-63. Example: 60 bytes buffered
     * puts the marker at 60, leaving no room for the length, so an extra zero block is hashed;
     * with 55 buffered the length fits in the same block.
     */
    private final void shaFinish(byte[] finishData, int finishOffset)
    {
    	
        if (block!=null)
        {
            int i=bufLen;
            long bitCount=byteCount+((long)i<<3);
            block[i++]=((byte)0x80); 
    
            if (i>56)
            {
                while (i<0x40)block[i++]=0;
                shaBlock(block,0);
                i=0;
            }
            while (i<56)block[i++]=0;
            writeInt(block,56,(int)(bitCount >>32));
            writeInt(block,60,(int)bitCount);
            shaBlock(block,0);
            // Dropping the buffers makes a second call just re-emit the same digest.
            block=null;
            schedule=null;
        }
       
        writeInt(finishData,finishOffset,h0);
        writeInt(finishData,finishOffset+4,h1);
        writeInt(finishData,finishOffset+8,h2);
        writeInt(finishData,finishOffset+12,h3);
        writeInt(finishData,finishOffset+16,h4);
    }
    /**
     * SHA-1 compression of one 64-byte block: builds the 80-word schedule, then runs four 20-round
     * stages with their own mixing function and constant.
     */
    private final void shaBlock(byte[] data, int offset)
    {
            int t;
            int a;
            int b;
            int c;
            int d;
            int e;
            int temp;
            int[] w;
            w = schedule;
            for (t=0;t<16;t++)
            {
                w[t] = ((data[offset +0] << 24) | ((data[offset +1]&0xFF) << 16)|((data[offset +2]&0xFF) << 8) |(data[offset +3]&0xFF));
                offset+=4;
            }
            for (t=16;t<80;t++)
            {
                temp =w[t-3]^w[t-8]^w[t-14]^w[t-16];
                w[t] =(temp << 1)|(temp >>> 31);
            }
            a=h0;
            b=h1;
            c=h2;
            d=h3;
            e=h4;
            for(t=0;t<20;++t)
            {
                temp = (a << 5| a >>>27) + (b&c|~b&d)+e+w[t]+0x5A827999;
                e=d; d=c; c=b<<30|b >>>2;
                b=a; a=temp;
            }
            for(;t<40;++t)
            {
                temp = (a<<5|a>>>27)+(b ^c^d)+e+w[t]+0x6ED9EBA1;
                e=d; d=c; c =b << 30 | b >>>2;
                b=a; a=temp;
            }
            for(;t<60;++t)
            {
                temp = (a << 5 | a>>>27) + (b & c | b & d | c & d)+e+w[t]+0x8F1BBCDC;
                e=d; d=c;
                c=b<<30| b>>>2;
                b=a; a=temp;
            }
            for(;t<80;++t)
            {
                temp = (a<<5 | a >>>27) + (b ^ c^ d)+e+w[t] + 0xCA62C1D6;
                e= d ; d = c; c= b << 30 | b >>> 2 ;
                b=a; a=temp;
            }
             h0+=a; h1+=b;h2+=c;h3+=d;h4+=e; byteCount+=0x200;
}
    /**
     * Big-endian store of one int; readInt is its inverse.
     */
    private static void writeInt(byte[] data, int pos, int value)
    {
    	data[pos]=(byte)(value >>> 24);
    	data[pos+1]=(byte)(value >>> 16);
    	data[pos+2]=(byte)(value >>> 8);
    	data[pos+3]=(byte)value;
    }
    private static int readInt(byte[] data, int offset)
    {
        return (data[offset]&0xFF) << 24 | ((data[offset + 1]&0xFF) << 16) | ((data[offset + 2] &0xFF) << 8) | (data[offset + 3]&0xFF);
    }
    /**
     * Decodes three strings by XORing each char with a key cycling over 48, 105, 50, 80 and 53 by
     * position modulo 5; strings[0] names the logo resource and strings[1] and strings[2] give the
     * key halves.
     */
    static
    {	
    	String []t2 = new String[3];
   	  table[0] =-2122864511;
   	  table[1] =-1021248311;
   	  table[2] =-1551030245;
   	  table[3] =2007531989;
   	  table[4] =242744153;
   	  table[5] =984728352;
   	  table[6] =-2122864511;
   	  table[7] =-561940568;
   	  table[8] =-2096930263;
   	  table[9] =1731899843;
   	  table[10] =56764814;
   	  table[11] =544042983;
   	  table[12] =1925294312;
   	  table[13] =-69545863;
   	  table[14] =43655957;
   	  table[15] =-2116705945;
   	  table[16] =-1551030245;
   	  table[17] =-70365149;
   	  table[18] =-1461171976;
   	  table[19] =2007531989;
   	  
   	  char[] chars;
    	String t ="\000\007\134\065\131\034\014\135\067";
    	chars = t.toCharArray();
    	int numericOfCharacters = chars.length;
    	int big=0;
    	do 
    		{
            if (big >= numericOfCharacters){ break;}
    	      
    		char out = chars[big];
    		int remider = big%5;
    		int add = 53;
    		switch(remider)
    			{
    			case 0: add = 48; break;
    			case 1: add = 105; break;
    			case 2: add = 50; break;
    			case 3: add = 80; break;
    			
    			}
    			
              chars[big] = (char)(out ^ add);
              big++;
    		}
    		while (true);
    		t = new String(chars);
    		chars = null;
    		System.out.println("good");
    		t2[0]=t;
     
    		t ="\131\063\005\044\174\127\051\121";
    		chars = t.toCharArray();
    		numericOfCharacters = chars.length;
    		big=0;
    		do 
    			{
    	            if (big >= numericOfCharacters){ break;}
    	    	      
    	    		char out = chars[big];
    	    		int remider = big%5;
    	    		int add = 53;
    	    		switch(remider)
    	    			{
    	    			case 0: add = 48; break;
    	    			case 1: add = 105; break;
    	    			case 2: add = 50; break;
    	    			case 3: add = 80; break;
    	    			
    	    			}
    	    			
    	              chars[big] = (char)(out ^ add);
    	              big++;
    	    	  }
    	    while (true);
    	     	t = new String(chars);
    	    	chars = null;
    	    	System.out.println("good");
    	    	t2[1]=t;
    	    	t ="\142\004\004\042\144\260\134\143";
    	 		chars = t.toCharArray();
    	 		numericOfCharacters = chars.length;
    	 		big=0;
    	 		do 
    	 			{
    	 	            if (big >= numericOfCharacters){ break;}
    	 	    	      
    	 	    		char out = chars[big];
    	 	    		int remider = big%5;
    	 	    		int add = 53;
    	 	    		switch(remider)
    	 	    			{
    	 	    			case 0: add = 48; break;
    	 	    			case 1: add = 105; break;
    	 	    			case 2: add = 50; break;
    	 	    			case 3: add = 80; break;
    	 	    			
    	 	    			}
    	 	    			
    	 	              chars[big] = (char)(out ^ add);
    	 	              big++;
    	 	    	  }
    	 	    while (true);
    	 	     	t = new String(chars);
    	 	    	chars = null;
    	 	    	System.out.println("good");
    	 	    	t2[2]=t;
    	 	    	strings = t2;
    }
    /**
     * Index of the next table entry tick rewrites; it keeps counting past 20 without effect.
     */
    private int tickCount = 0;
    public SplashCanvas()
    {
    	headerMagic = 2;
    		rc4State=new byte[256];
    		
    }
    /**
     * midlet is static and set here, so currentDisplayable and finishLoading need this constructor
     * to have run first.
     */
    public SplashCanvas(MIDlet owner)
    {
    	headerMagic = 2;
    	rc4State=new byte[256];
        frameDelay=50;
        timeLimit=2000L;
        elapsed=0L;
        midlet=owner;
        
        // Runs after the static initializer, so strings is already decoded.
        loadLogo();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }
    /**
     * Returns the current screen, or null when there is none or when it is this splash.
     */
    public static Displayable currentDisplayable()
    {
    	return ( Display.getDisplay(midlet).getCurrent()==null)?null:
    			(Display.getDisplay(midlet).getCurrent() instanceof SplashCanvas)? null: Display.getDisplay(midlet).getCurrent();
    }
    public final void launch(){new Thread(this).start();}
    /**
     * Each shown frame adds at most frameDelay to elapsed, so at 50 ms and a 2000 ms limit at
     * least 41 frames run, covering every table entry before finishLoading. While hidden it only
     * sleeps, so elapsed does not grow.
     */
    public final void run()
    {
        while (elapsed<=timeLimit)
        {
            if (isShown())
            {
                long total=System.currentTimeMillis();
                tick(); repaint();
                serviceRepaints();
                int totalTime=(int)(System.currentTimeMillis()-total);
                if (totalTime<frameDelay)
                {
                    try
                    {
                        Thread.sleep(frameDelay-totalTime);
                    }catch(Exception e){;}
                    // Only the slept part is counted: a 20 ms frame adds 30 ms.
                    elapsed+=frameDelay-totalTime;
                }
                else elapsed+=frameDelay;
            }
            else try{Thread.sleep(frameDelay);}catch(Exception e){;}
          
        }
        release();
        try{finishLoading();}catch(Exception e){;}
        
    }
    private final void release(){;}
    private final void loadLogo()
    {
        try
        {
        	// transform("") is an empty String, so the lookup goes through String's class;
        	// readDecrypted returns null on any failure, and the NullPointerException that
        	// data.length then raises ends in notifyDestroyed.
        	byte[] data =readDecrypted(transform("").getClass().getResourceAsStream(transform(strings[0])));
            logo=Image.createImage(data,0,data.length);
        }catch(Exception e){e.printStackTrace();midlet.notifyDestroyed();}
    }
    private final void tick()
    {
        // A single char is changed by transform only by minus one, so each entry becomes its low
        // 16 bits less one: 0x10005 becomes 4.
        if (tickCount<20)
    	{
           
        	  char out1=(char)table[tickCount];
        	  table[tickCount] =  transform(""+out1).charAt(0);
    	}
    	tickCount++;
       
    }
    
    /**
     * The order matters: onLoaded sets the pending flag that onFinished needs to show the game.
     */
    public final void finishLoading() throws Exception
    {
     ((MainMIDlet)midlet).onLoaded();
     ((MainMIDlet)midlet).onFinished();
     
    }
    protected final void paint(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0,0,getWidth(),getHeight());
        g.setColor(255,255,255);
        if (logo!=null)
        g.drawImage(logo,getWidth()/2,getHeight()/2,Graphics.HCENTER|Graphics.VCENTER);
       
    }
    
    /**
     * Layout: byte 0 is headerMagic and bytes 1-7 are mixed with key into the RC4 key; the rest
     * decrypts to a 4-byte length, a 4-byte -1 marker, the payload and a 20-byte SHA-1 tag over
     * the header and all plaintext before it. Example: 100 packed bytes give 92 plaintext bytes, a
     * tag at 72-91 and 64 payload bytes from offset 8.
     */
    private final byte[] unwrap(byte[] key, byte[] packed)
    {
        int packedLength = packed.length;
        // 36 is the smallest valid size: 8 header, 8 inner header and 20 tag bytes.
        if (packedLength < 36 || ((packed[0] != headerMagic)))
        {
            throw new IllegalArgumentException();
        }
        shaReset();
        shaUpdate(packed, 1, 7);
        shaUpdate(key, 0, key.length);
        rc4Init(shaDigest());
        byte[] modifiedText = new byte[packedLength - 8];
        rc4Crypt(packed,8, modifiedText,0, packedLength - 8);
        shaReset();
        shaUpdate(packed,0, 8);
        shaUpdate(modifiedText,0, packedLength - 28);
        byte[] digest1 = shaDigest();
         int i=0;
         do
         {
        	 if (i >= 20)
              {
             	int unpackedLength=readInt(modifiedText,0);
            	int magic=readInt(modifiedText,4);
            	byte[] unpacked= new byte[unpackedLength];

            	if (magic == -1)
            	{
            		// Copies packedLength - 36 bytes into an array sized by the stored length, so
            		// a smaller stored length throws IndexOutOfBoundsException.
            		System.arraycopy(modifiedText,8, unpacked,0, packedLength - 36);
            		return unpacked;
            	}
            	else throw new IllegalArgumentException();
              }
         	if (digest1[i] != modifiedText[packedLength - 28 + i])throw new IllegalArgumentException();
        	 i++;
         }
               
      while (true);
      
    }
    /**
     * Char l becomes (c - 1) XOR l, so "AB" gives "@@".
     */
    public static String transform(String s)
    {
    	
    	
         char[] tt = new char[s.length()];
         s.getChars(0, s.length(), tt, 0);
         char yu = '\0';
         for (int l = 0; l < tt.length; l++) tt[l] = (char)((tt[l] - 1) ^ yu++);
         return new String(tt);
    }
    public final byte[] readDecrypted(InputStream is)
    {
    	int i=-1;
        byte[] data=new byte[1024];
        try
        {
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
           		while ((i=is.read(data))>0) baos.write(data,0,i);
            
            // The 16-byte key is the first 8 bytes of transformed strings[2] followed by the first
            // 8 of transformed strings[1]; a string shorter than 8 bytes throws, and the method
            // returns null.
            byte[] key=new byte[16];
            System.arraycopy(transform(strings[2]).getBytes(),0,key,0,8);
            System.arraycopy(transform(strings[1]).getBytes(),0,key,8,8);
        
            return unwrap(key,baos.toByteArray());
        }catch(Exception ioe){return null;}
    }

}
