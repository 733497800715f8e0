// Stand-in for IGAWorks' LiveOps popup listener (the partner service is not rebuilt).
package com.igaworks.liveops.livepopup;

public interface LiveOpsPopupResourceEventListener {
	void onReceiveResource(boolean isReceive);
}
