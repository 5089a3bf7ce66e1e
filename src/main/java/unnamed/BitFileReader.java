package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a file most significant bit first, as whole bytes or as bit fields that may cross byte
 * boundaries. rewind must be called first, because it is what opens the stream.
 */
public class BitFileReader
{
	/* **************
	 * Data members *
	 * *************/

	/* Bit position within the m_current byte */
	private int m_offset;

	/* The current byte */
	private int m_current;

	/* The File we are reading from */
	private File m_file;
	
	/* The input stream that we use to read from */
	private FileInputStream m_stream;

	/* **************
	 * Constructors *
	 * *************/
	public BitFileReader( File file )
	{
		m_file   = file;
		m_stream = null;
		m_offset = 0;
	}


	/* ********************
	 * Public methods *
	 * *******************/

	/**
	 * @return How many bytes still haven't been read in yet
	 */
	public int available( )
	{
		int bytesavailable = 0;
		try
		{
			bytesavailable = m_stream.available( );
		}
		catch(IOException ioe)
		{
			System.out.println("Mpeg-4 media file error:" + ioe.getMessage());
		}

		return( bytesavailable );
	}


	/**
	 * Close the file
	 * @return 0 == success, 1 == error
	 */
	public int close( )
	{
		/* Default errorcode */
		int errorcode = 0;

		if( m_stream == null )
		{
			return 0;
		}

		try
		{
			m_stream.close();
			m_stream = null;
		}
		catch(IOException ioe)
		{
			System.out.println("Mpeg-4 media file closing error:" + ioe.getMessage());
			errorcode = 1;
		}

		return( errorcode );
	}


	/**
	 * Read one byte from the file, one byte at a time
	 * @return the next byte from the file on success, -1 on failure
	 */
	public int readByte( )
	{
		int value = 0;
		try
		{
			/* Check if m_current position is byte boundary */
			if( m_offset == 0 )
			{
				/* Yes. Just read the next byte */
				m_current = m_stream.read();
				value = m_current < 0 ? -1 : m_current & 0xff;
			}
			else
			{
				/* No. Get rid of bits from beginning byte and
				* read next */
				value = ((m_current << m_offset) & 0xff);
				m_current = m_stream.read();
				value = m_current < 0 ? -1 : value + ((m_current & 0xff) >> (8 - m_offset));
			}
		}
		catch( IOException e )
		{
			System.out.println( "Mpeg-4 media file read error:" + e.getMessage() );
			value = -1;
		}

		return (value);
	}

	/**
	 * Read numbits bits from the file
	 * @param numbits
	 * @return the next numbits bits from the file
	 */
	public int readBits( int numbits )
	{
		int value = 0;
		int endoffset;
		if( numbits == 0 )
			return 0;

		/* Check if the m_current position is byte boundary */
		endoffset = m_offset + numbits;
		try
		{
			if( m_offset == 0 )
			{
				/* Yes. Just read the next byte */
				m_current = m_stream.read();
				value = m_current & 0xff;
			}
			else
			{
				/* No. Get rid of bits from beginning byte and
				* read next */
				value = ((m_current << m_offset) & 0xff);
				value = value >> m_offset;
			}

			/* Read remaining complete bytes */
			while( endoffset > 8 )
			{
				// Fields of up to 24 bits keep this intermediate value within 31 bits.
				value = (value << 8);
				m_current = m_stream.read();
				value += (m_current & 0xff);
				endoffset -= 8;
			}

			/* Get rid of last bits */
			if( endoffset < 8 )
			{
				value = value >> (8 - endoffset);
				m_offset = endoffset;
			}
			else
			{
				// endoffset 8 means the field ended on a byte boundary, so the next read fetches a
				// fresh byte.
				m_offset = ( endoffset -8 );
			}

		}
		catch(IOException e)
		{
			// On failure the partly built value is returned with no error mark.
			System.out.println( "Mpeg-4 media file read error:" + e.getMessage() );
		}

		return( value );
	}


	/**
	 * Rewinds the file to the beginning again
	 * @return 0 == success, 1 == error
	 */
	public int rewind( )
	{
		int errorcode = 0;

		// Bit state is reset so that reading starts byte aligned.
		m_offset = 0;
		m_current = 0;

		if(m_file == null)
		{
			return (1);
		}
		try
		{
			/* Close the inputstream if there is one already */
			if( m_stream != null )
			{
				m_stream.close();
			}
			m_stream = new FileInputStream( m_file );
		}
		catch( IOException e )
		{
			System.out.println( "Error [" + e.getMessage() + "] rewinding Mpeg-4 media file." );
			errorcode = 1;
		}
		return( errorcode );
	}
}
