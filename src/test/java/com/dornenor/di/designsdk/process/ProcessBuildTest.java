/*
 * Builds V9 and V10 processes step by step and checks step naming, links, renames, components, SQL
 * sessions and validation results. Each process starts with Start and Stop steps; addStep returns
 * a subtype chosen by the StepType, which the tests cast to set expressions, files and sessions.
 * Links join steps by name, and the tests check that renames and removals carry through to links
 * and that validate reports its result codes and a message per problem.
 */
package com.dornenor.di.designsdk.process;

import com.dornenor.di.designsdk.ArtifactVersion;
import com.dornenor.di.designsdk.DesignSdkException;
import com.dornenor.di.designsdk.OptionInfo;
import com.dornenor.di.designsdk.ProcessRep;
import com.dornenor.di.designsdk.TestEngine;
import com.dornenor.di.designsdk.process.steps.ActionType;
import com.dornenor.di.designsdk.process.steps.ComponentAction;
import com.dornenor.di.designsdk.process.steps.DecisionStep;
import com.dornenor.di.designsdk.process.steps.DocValidatorStep;
import com.dornenor.di.designsdk.process.steps.QueueStep;
import com.dornenor.di.designsdk.process.steps.ScriptingStep;
import com.dornenor.di.designsdk.process.steps.SqlStep;
import com.dornenor.di.designsdk.process.steps.TransformationStep;
import com.dornenor.di.designsdk.process.steps.V10TransformationStep;
import com.dornenor.di.designsdk.process.steps.XsltStep;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProcessBuildTest {

    /**
     * Every process starts with steps named Start and Stop at indices 0 and 1, which the links and
     * name lists below rely on.
     */
    private static ProcessRep process(ArtifactVersion version) throws Exception {
        ProcessRep p = TestEngine.factory().createProcess(version);
        p.addStep(Step.StepType.Start);
        p.addStep(Step.StepType.Stop);
        return p;
    }

    /**
     * Keeps the steps' order, so lists can be compared with List.of.
     */
    private static List<String> names(List<Step> steps) {
        return steps.stream().map(Step::getName).collect(Collectors.toList());
    }

    @Test
    void v10ProcessKeepsStepsLinksAndARename() throws Exception {
        ProcessRep p = process(ArtifactVersion.V10);
        ScriptingStep script = (ScriptingStep) p.addStep(Step.StepType.Scripting);
        DecisionStep decision = (DecisionStep) p.addStep(Step.StepType.Decision);
        SqlStep sql = (SqlStep) p.addStep(Step.StepType.SQL);
        // On a V10 process a Transformation step comes back as V10TransformationStep.
        V10TransformationStep map = (V10TransformationStep) p.addStep(Step.StepType.Transformation);
        script.setExpression("1 + 2");
        decision.setExpression("1 = 1");
        SqlSession session = p.addSqlSession("db");
        sql.setSession(session);
        sql.setStatement("delete from t");
        map.setMapFile("orders.map", false);
        // Links name their steps; a null third argument is an unconditional link, while
        // Boolean.TRUE marks the decision's true branch.
        p.addLink("Start", script.getName(), null);
        p.addLink(script.getName(), decision.getName(), null);
        p.addLink(decision.getName(), sql.getName(), Boolean.TRUE);
        p.addLink(sql.getName(), map.getName(), null);
        p.addLink(map.getName(), "Stop", null);

        script.setName("Prepare");
        // A duplicate step name is refused with IllegalArgumentException, not DesignSdkException.
        assertThrows(IllegalArgumentException.class, () -> decision.setName("Prepare"));

        // New steps are named by type plus "_1", and the rename keeps the step at its place in the
        // list.
        assertEquals(List.of("Start", "Stop", "Prepare", "Decision_1", "SQL_1", "Transformation_1"), names(p.getSteps()));
        assertEquals(V10TransformationStep.class, p.getSteps().get(5).getClass());
        // The link into the decision reports its source as "Prepare", so links follow a rename.
        assertEquals("Prepare", decision.getTargetLinks().get(0).getSource());
        assertEquals(0, p.validate().getResultCode());

        // The renamed step freed "Scripting_1", so the next Scripting step takes that name again.
        assertEquals("Scripting_1", p.addStep(Step.StepType.Scripting).getName());
        p.removeStep(decision);
        // Five links were added; removing the decision drops the two that touch it, leaving 3.
        assertEquals(3, p.getLinks().size());
        // A V10 process refuses a DocValidator step.
        assertThrows(DesignSdkException.class, () -> p.addStep(Step.StepType.DocValidator));
        p.close();
    }

    @Test
    void v9ProcessKeepsItsStepKinds() throws Exception {
        ProcessRep p = process(ArtifactVersion.V9);
        TransformationStep map = (TransformationStep) p.addStep(Step.StepType.Transformation);
        DocValidatorStep validator = (DocValidatorStep) p.addStep(Step.StepType.DocValidator);
        XsltStep xslt = (XsltStep) p.addStep(Step.StepType.XSLT);
        map.setMapFile("xmldb:ref:///orders.tf.xml");
        xslt.setOption("indent", "yes");
        validator.setName("Check");

        assertEquals(List.of("Start", "Stop", "Transformation_1", "Check", "XSLT_1"), names(p.getSteps()));
        assertEquals("orders.tf.xml", map.getMapFile());
        assertEquals("yes", xslt.getOption("indent"));
        assertEquals(List.of("indent"), xslt.getSetOptions());
        // deleteOption answers true when it removed the option, after which getOptions is empty.
        assertTrue(xslt.deleteOption("indent"));
        assertTrue(xslt.getOptions().isEmpty());
        p.close();
    }

    @Test
    void componentStepTakesAnActionWithParameters() throws Exception {
        ProcessRep p = process(ArtifactVersion.V10);
        Component queue = p.addComponent("Inbox", Component.ComponentCategory.MESSAGE_QUEUE, "Memory Queue", "1.0");
        Component iterator = p.addComponent("Files", Component.ComponentCategory.ITERATOR, "File Iterator", "1.0");
        QueueStep step = (QueueStep) p.addStep(Step.StepType.Queue);
        // Before a component is set, asking for its option throws.
        assertThrows(DesignSdkException.class, () -> step.getOptionValue("timeout"));
        // An iterator component is refused for a queue step.
        assertThrows(IllegalArgumentException.class, () -> step.setComponent(iterator));

        step.setComponent(queue);
        assertTrue(step.allowedActions().contains(ActionType.PutMessage));
        step.setActionType(ActionType.PutMessage);
        ComponentAction action = step.getAction();
        // PutMessage takes exactly one parameter, named "Message".
        assertEquals(1, action.getParameterCount());
        assertEquals("Message", action.getParameterInfo(0).getName());
        action.setParameterValue("Message", "msgOut");
        assertEquals("msgOut", step.getAction().getParameterValue("Message"));
        queue.setOption("timeout", "30");
        // The step reads the option from its component, so a value set on the component afterwards
        // is seen.
        assertEquals("30", step.getOptionValue("timeout"));

        // another component keeps the action only if it allows it; a renamed component stays the step's
        Component other = p.addComponent("Outbox", Component.ComponentCategory.MESSAGE_QUEUE, "File Queue", "1.0");
        step.setComponent(other);
        assertEquals(ActionType.PutMessage, step.getAction().getActionType());
        other.setOption("timeout", "60");
        other.setName("Sent");
        assertEquals("60", step.getOptionValue("timeout"));
        assertEquals(0, step.validate().getResultCode());
        // Clearing the component also clears the action type.
        step.setComponent(null);
        assertNull(step.getAction().getActionType());
        p.close();
    }

    @Test
    void componentsAndSessionsAreAddedRefusedAndCleared() throws Exception {
        ProcessRep p = process(ArtifactVersion.V10);
        p.addComponent("Web", Component.ComponentCategory.INVOKER, "HTTP", "2");
        QueueComponent queue = (QueueComponent) p.addComponent("Inbox", Component.ComponentCategory.MESSAGE_QUEUE,
                "Memory Queue", "1.0");
        DesignSdkException refused = assertThrows(DesignSdkException.class,
                () -> p.addComponent("Bad", Component.ComponentCategory.INVOKER, "Carrier Pigeon", "1"));
        // An unknown component type is refused with 25525 and nothing is added under that name.
        assertEquals(25525, refused.getErrorCode());
        assertNull(p.getComponent(Component.ComponentCategory.INVOKER, "Bad"));

        queue.setServer("mq.local");
        // The first option is the server, which setServer filled.
        OptionInfo server = queue.getOptions().get(0);
        assertEquals("mq.local", queue.getOption(server.getName()));

        SqlSession session = p.addSqlSession("db");
        session.setType("postgresql");
        session.setDatabase("sales");
        session.connect();
        assertEquals(List.of("sales"), session.getDatabaseList());
        // A second session with the same name is refused.
        assertThrows(DesignSdkException.class, () -> p.addSqlSession("db"));

        // A null category clears components of every category.
        p.clearComponents(null);
        assertTrue(p.getComponents(null).isEmpty());
        p.close();
    }

    @Test
    void validationReportsEachProblemWithItsStep() throws Exception {
        ProcessRep p = process(ArtifactVersion.V9);
        ScriptingStep script = (ScriptingStep) p.addStep(Step.StepType.Scripting);
        script.setExpression("1 + 2");
        p.addLink("Start", script.getName(), null);
        p.addLink(script.getName(), "Stop", null);
        ValidationResult valid = p.validate();
        assertEquals(0, valid.getResultCode());
        assertTrue(valid.getMessages().isEmpty());

        // This step is added but never linked.
        Step loose = p.addStep(Step.StepType.Scripting);
        DecisionStep decision = (DecisionStep) p.addStep(Step.StepType.Decision);
        decision.setExpression("1 +");
        // Boolean.FALSE links the decision as the script's false branch.
        p.addLink(script.getName(), decision.getName(), Boolean.FALSE);
        ValidationResult invalid = p.validate();
        assertEquals(28021, invalid.getResultCode());
        // Problems come as one message each, in step order: two for the unlinked step, then one
        // for the decision's incomplete expression.
        assertEquals(List.of(loose.getName(), loose.getName(), decision.getName()),
                invalid.getMessages().stream().map(ValidationResult.ValidationMessage::getStep).collect(Collectors.toList()));
        // Validating the unlinked step alone gives its own code, 28008, apart from the process's
        // 28021.
        assertEquals(28008, loose.validate().getResultCode());
        p.close();
    }
}
