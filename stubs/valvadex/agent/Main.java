// Stand-in: agent, playing the framework's consumer.
package valvadex.agent;

import java.util.HashMap;

import io.eventuate.tram.consumer.common.PrePostReceiveMessageHandlerDecorator;
import io.eventuate.tram.messaging.common.MessageImpl;
import io.eventuate.tram.messaging.common.SubscriberIdAndMessage;
import valvadex.agent.api.weaving.OriginMethod;
import valvadex.eventuate.KafkaProfile;
import valvadex.eventuate.WeaveConf;

public class Main {
	public static void main(String[] args) {
		System.out.println(WeaveConf.weaving_plugin_title);
		HashMap<String, String> headers = new HashMap<>(), forwarded = new HashMap<>();
		for (int i = 1; i < args.length; i++)
			headers.put(args[i].split("=")[0], args[i].split("=")[1]);
		OriginMethod.body = () -> KafkaProfile.sendKafkaHeader(forwarded);
		new PrePostReceiveMessageHandlerDecorator().accept(new SubscriberIdAndMessage(args[0], new MessageImpl("", headers)), null);
		OriginMethod.body = null;
		new PrePostReceiveMessageHandlerDecorator().accept(new SubscriberIdAndMessage("forwarded", new MessageImpl("", forwarded)), null);
	}
}
