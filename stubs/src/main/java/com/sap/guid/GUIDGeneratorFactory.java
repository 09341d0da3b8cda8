/*
 * Replacement for SAP's GUID library (com.sap.guid): GUIDs are random UUIDs.
 */
package com.sap.guid;

import java.nio.ByteBuffer;
import java.util.UUID;

public class GUIDGeneratorFactory {

	private static final GUIDGeneratorFactory INSTANCE = new GUIDGeneratorFactory();

	public static GUIDGeneratorFactory getInstance() {
		return INSTANCE;
	}

	public IGUIDGenerator createGUIDGenerator() {
		return new IGUIDGenerator() {
			public IGUID createGUID() {
				UUID uuid = UUID.randomUUID();
				final byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
						.putLong(uuid.getLeastSignificantBits()).array();
				return new IGUID() {
					public byte[] toBytes() {
						return bytes.clone();
					}

					public String toString() {
						StringBuilder hex = new StringBuilder();
						for (byte b : bytes)
							hex.append(String.format("%02X", b));
						return hex.toString();
					}
				};
			}
		};
	}
}
