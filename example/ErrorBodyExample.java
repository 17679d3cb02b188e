import com.fasterxml.jackson.databind.ObjectMapper;
import com.fensavo.pub.model.InlineObject;

/**
 * Reads an API error body given as the one argument and shows what InlineObject does with it.
 */
public class ErrorBodyExample {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: ErrorBodyExample '<JSON error body>'");
            // Exit code 2 marks wrong usage, kept apart from 1 for a body that cannot be read.
            System.exit(2);
        }
        ObjectMapper mapper = new ObjectMapper();
        InlineObject body;
        try {
            body = mapper.readValue(args[0], InlineObject.class);
        } catch (Exception e) {
            // a body that matches neither envelope or both, or null
            System.err.println(e.getMessage());
            System.exit(1);
            // System.exit never returns, but without this return Java's definite-assignment rule
            // would reject the use of body below.
            return;
        }
        System.out.println("envelope: " + body.getActualInstance().getClass().getSimpleName());
        System.out.println("json: " + mapper.writeValueAsString(body));
        System.out.println("query: " + body.toUrlQueryString());
        System.out.println("query under \"error\": " + body.toUrlQueryString("error"));
    }
}
