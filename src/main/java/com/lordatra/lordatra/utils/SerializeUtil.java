/*
 * Converts objects to and from byte arrays with Java serialization; any exception, such as a class
 * that is not Serializable, is swallowed, and null is returned instead.
 */
package com.lordatra.lordatra.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *  序列化工具类
 */
public class SerializeUtil {
	/**
	 *  序列化方法
	 */
	public static byte[] serialize(Object object) {
		ByteArrayOutputStream baos = null;
		ObjectOutputStream oos = null;
		try {
			// 序列化
			baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			return baos.toByteArray();
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 反序列化方法
	 */
	public static Object unserialize(byte[] bytes) {
		ByteArrayInputStream bais = null;
		try {
			// 反序列化
			bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// A stream holding a serialized null also returns null, so null alone does not mean
			// failure.
			return ois.readObject();
		} catch (Exception e) {

		}
		return null;
	}
}
