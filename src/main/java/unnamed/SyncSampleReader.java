package unnamed;

import java.io.IOException;

/**
 * Sample reader whose sync test goes to its track's own stss table (SampleReader's SyncSampleTable field).
 */
public class SyncSampleReader extends SampleReader
{

    public SyncSampleReader(TrackInput stream, StreamFormat format, int StreamId)
        throws IOException
    {
        super(stream, format, StreamId);
    }

    public boolean isSync(int sampleNumber)
    {
        return SyncSampleTable.isSyncSample(sampleNumber);
    }
}
