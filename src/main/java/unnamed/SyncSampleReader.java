package unnamed;

import java.io.IOException;

/**
 * Sample reader whose sync test goes to SyncSampleTable's static lookup.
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
