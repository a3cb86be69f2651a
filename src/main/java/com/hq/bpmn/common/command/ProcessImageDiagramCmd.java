/*
 * Engine command that renders a BPMN model as a PNG stream, using the engine's configured diagram
 * generator, fonts and class loader.
 */
package com.hq.bpmn.common.command;

import java.io.InputStream;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;

/**
 * 在引擎的命令上下文中用流程图生成器画出模型的PNG
 */
public class ProcessImageDiagramCmd implements Command<InputStream> {

	private BpmnModel bpmnModel;

	public ProcessImageDiagramCmd(BpmnModel bpmnModel) {
		this.bpmnModel = bpmnModel;
	}

	@Override
	public InputStream execute(CommandContext commandContext) {
		// Font names come from the engine configuration, so rendered labels use the fonts the
		// engine is set up with.
		ProcessEngineConfigurationImpl config = commandContext.getProcessEngineConfiguration();
		return config.getProcessDiagramGenerator().generateDiagram(bpmnModel, "png",
				config.getActivityFontName(), config.getLabelFontName(), config.getAnnotationFontName(),
				config.getClassLoader());
	}
}
