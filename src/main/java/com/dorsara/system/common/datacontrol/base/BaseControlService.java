/*
 * Packs a namespace number, a method number and a serializable entity into a SerializableObject,
 * sends it through JEREHSocketHepler.socketResult and returns that result.
 */
package com.dorsara.system.common.datacontrol.base;

import com.dorsara.platform.net.JEREHSocketHepler;
import com.dorsara.socket.object.SerializableObject;
import com.dorsara.socket.object.SerializableResultObject;

import java.io.Serializable;

public class BaseControlService {
	
	/**
	 * 统一执行处理
	 * 
	 * @param nameSpance
	 * @param method
	 * @param entity
	 * @return
	 */
	public static SerializableResultObject execute(int nameSpance, int method,
			Serializable entity) {
		// Left null if anything in the try block throws, so callers get null rather than an
		// exception.
		SerializableResultObject result = null;
		try {
			// 获取参数
			SerializableObject paramObject = new SerializableObject();
			paramObject.setReuqestNameSpace(nameSpance);
			paramObject.setReuqestMethod(method);
			paramObject.setSerialObject(entity);
			JEREHSocketHepler socketHepler = new JEREHSocketHepler();
			result = socketHepler.socketResult(paramObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
