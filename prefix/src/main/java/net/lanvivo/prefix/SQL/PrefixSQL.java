/*
 * Keeps prefix definitions in a SQL table named Prefix and copies them into Main's in-memory
 * prefix map. The constructor creates the table if needed and then loads every row, so the
 * connection must be open before construction. Each method prepares a parameterised statement on
 * the shared connection, and most of them add one to the SQL object's request counter. SQL errors
 * are printed and swallowed, so the only failure a caller can see is a false from hasPrefixExist.
 */
package net.lanvivo.prefix.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.Main;

public class PrefixSQL {

    private Connection connection;
    private Main main;
    private String table = "Prefix";
    /**
     * Field initialisers run before the constructor body, so Main must already hold its SQL object
     * when this class is built.
     */
    private SQL sql = Main.getInstance().getSql();


    public PrefixSQL(Connection connection, Main main) {
        this.connection = connection;
        this.main = main;
        createTable();
        loadPrefix();

    }

    private void createTable() {
        try {
            // name is UNIQUE, so inserting a second row with the same name fails; the other
            // columns are NOT NULL, so a null value in any of them fails too.
            PreparedStatement statement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS `" + table + "` ( `id` INT(11) NOT NULL AUTO_INCREMENT, `name` VARCHAR(255) NOT NULL , `prefix_chat` VARCHAR(255) NOT NULL , `prefix_tab` VARCHAR(255) NOT NULL , `color` VARCHAR(255) NOT NULL , `permission` VARCHAR(255) NOT NULL , PRIMARY KEY (`id`), UNIQUE (`name`)) ENGINE = InnoDB;");

            statement.execute();

            sql.setRequete(sql.getRequete() + 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if a row matches the name, and false both when none matches and when the
     * query throws.
     */
    public boolean hasPrefixExist(String prefix) {
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT name FROM " + table + " WHERE name = ?");
            statement.setString(1, prefix);
            ResultSet resultSet = statement.executeQuery();

            sql.setRequete(sql.getRequete() + 1);
            // next() reports whether a first row exists, which is all the existence check needs.
            boolean exist = resultSet.next();
            statement.close();
            return exist;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Puts each row into the map under its name and overwrites any entry already stored under that
     * key, so calling this again refreshes entries without removing ones that are missing from the
     * table.
     */
    public void loadPrefix() {
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT * FROM `" + table + "`");
            ResultSet resultSet = statement.executeQuery();
            while (resultSet.next()) {
                String name = resultSet.getString("name");
                String prefix_chat = resultSet.getString("prefix_chat");
                String prefix_tab = resultSet.getString("prefix_tab");
                String color = resultSet.getString("color");
                String permission = resultSet.getString("permission");

                // PrefixData takes the chat prefix, tab prefix, color, permission and name in that
                // order, which differs from the column order.
                PrefixData prefixData = new PrefixData(prefix_chat,prefix_tab,color,permission,name);

                main.getPrefixdataMap().put(name,prefixData);
            }

            sql.setRequete(sql.getRequete() + 1);
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void savePrefix(PrefixData prefixData) {
        try {
            // Rows are matched by name, so renaming cannot happen here, and a name with no row
            // leaves the table unchanged.
            PreparedStatement statement = connection.prepareStatement("UPDATE " + table +" SET prefix_chat = ?, prefix_tab = ?, color = ?, permission = ? WHERE name = ? ");
            statement.setString(1, prefixData.getPrefix());
            statement.setString(2, prefixData.getTabPrefix());
            statement.setString(3, prefixData.getColor());
            statement.setString(4, prefixData.getPermission());
            statement.setString(5, prefixData.getName());
            statement.executeUpdate();

            sql.setRequete(sql.getRequete() + 1);
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createPrefix(PrefixData prefixData) {
        try {
            // getPrefix supplies the chat column and getTabPrefix the tab column; a duplicate name
            // raises SQLException, which is printed.
            PreparedStatement statement = connection.prepareStatement("INSERT INTO " + table +"(name, prefix_chat, prefix_tab, color, permission) VALUES(?,?,?,?,?)");
            statement.setString(1, prefixData.getName());
            statement.setString(2, prefixData.getPrefix());
            statement.setString(3, prefixData.getTabPrefix());
            statement.setString(4, prefixData.getColor());
            statement.setString(5, prefixData.getPermission());
            statement.execute();

            sql.setRequete(sql.getRequete() + 1);
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes by name only; the other fields of the given PrefixData are not checked.
     */
    public void deletePrefix(PrefixData prefixData) {
        try {
            PreparedStatement statement = connection.prepareStatement("DELETE FROM " + table + " WHERE name = ?");
            statement.setString(1, prefixData.getName());
            statement.execute();
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
