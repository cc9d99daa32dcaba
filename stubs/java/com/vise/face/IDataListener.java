// Stand-in for the ViseFace module's IDataListener (com.vise.face), written for this project: the
// module is not served. Receives the detection result of every processed camera frame.
package com.vise.face;

public interface IDataListener {
    void onDetectorData(DetectorData detectorData);
}
