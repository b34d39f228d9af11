/*
 * Result that carries one frame configuration, with a getter and a setter.
 */
package com.ralrinia.app.protocol.btckan.common.dao;

public class IndexConfigDao extends ResultDao {
	private FrameDao frame;

	public FrameDao getFrame() {
		return frame;
	}

	public void setFrame(FrameDao frame) {
		this.frame = frame;
	}
}
