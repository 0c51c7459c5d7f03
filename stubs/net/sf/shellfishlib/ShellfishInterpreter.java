/*
 * Stand-in for the net.sf.shellfishlib library (not served by any registry): parses program start
 * arguments ("-h DIR", "--home DIR", "-l") against the known options.
 */
package net.sf.shellfishlib;

import java.util.Set;

import net.sf.shellfishlib.action.MainAction;

public final class ShellfishInterpreter {

    private ShellfishInterpreter() {
    }

    public static ShellfishCommand parseProgramStartArguments(MainAction action,
            Set<Option> known, String[] args) throws ShellfishException {
        ShellfishCommand command = new ShellfishCommand(action);
        for (int i = 0; args != null && i < args.length; i++) {
            Option spec = find(known, args[i]);
            if (spec == null) {
                throw new ShellfishException("unknown option: " + args[i]);
            }
            Option option = new Option(spec.getShortName(), spec.getLongName());
            if (action.takesValue(spec.getLongName())) {
                if (i + 1 >= args.length || args[i + 1].startsWith("-")) {
                    throw new ShellfishException("missing value for option: " + args[i]);
                }
                option.setValue(args[++i]);
            }
            command.add(option);
        }
        return command;
    }

    private static Option find(Set<Option> known, String arg) {
        for (Option option : known) {
            if (arg.equals("-" + option.getShortName()) || arg.equals("--" + option.getLongName())) {
                return option;
            }
        }
        return null;
    }
}
