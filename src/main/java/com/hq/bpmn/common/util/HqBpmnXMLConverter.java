package com.hq.bpmn.common.util;

import org.activiti.bpmn.converter.BpmnXMLConverter;

/**
 * 把 BpmnModel 写成 BPMN 2.0 XML（UTF-8）
 */
public class HqBpmnXMLConverter extends BpmnXMLConverter {
}
