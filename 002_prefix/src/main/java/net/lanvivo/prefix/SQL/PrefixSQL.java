package net.lanvivo.prefix.SQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.Main;

/**
 * Stores PrefixData in the Prefix table, keyed by the unique name column. Each executed statement
 * adds one to the SQL request counter.
 */
public class PrefixSQL {
	private Connection connection;
    private Main main;
    private String table = "Prefix";

    private SQL sql;

    public PrefixSQL(Connection connection, Main main){
        this.sql = Main.getInstance().getSql();
        this.connection = connection;
        this.main = main;

        createTable();
        // Fills the prefix map at construction; the player loader needs these entries to resolve
        // stored names.
        loadPrefix();
    }

    private void createTable(){
        try{
            // name is UNIQUE, and it is both the key of the in-memory map and the value players
            // store.
            PreparedStatement statement = connection.prepareStatement("CREATE TABLE IF NOT EXISTS `"+table+"` ( `id` INT(11) NOT NULL AUTO_INCREMENT, `name` VARCHAR(255) NOT NULL , `prefix_chat` VARCHAR(255) NOT NULL , `prefix_tab` VARCHAR(255) NOT NULL , `color` VARCHAR(255) NOT NULL , `permission` VARCHAR(255) NOT NULL , PRIMARY KEY (`id`), UNIQUE (`name`)) ENGINE = InnoDB;");
            statement.execute();
            
            sql.setRequete(sql.getRequete()+1);
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    public boolean hasPrefixExist(String prefix){
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT name FROM "+table+" WHERE name = ?");
            statement.setString(1,prefix);
            ResultSet resultSet = statement.executeQuery();
            
            sql.setRequete(sql.getRequete()+1);
            // True only for an exact name match; also returns false if the query throws.
            return resultSet.next();
        } catch (SQLException e){
            e.printStackTrace();
        }
        return false;
    }

    public void loadPrefix(){
        try {
            PreparedStatement statement = connection.prepareStatement("SELECT * FROM `"+table+"`");
            ResultSet resultSet = statement.executeQuery();

            while (resultSet.next()){
                String name = resultSet.getString("name");
                String prefix_chat = resultSet.getString("prefix_chat");
                String prefix_tab = resultSet.getString("prefix_tab");
                String color = resultSet.getString("color");
                String permission = resultSet.getString("permission");

                // The constructor's argument order (chat, tab, color, permission, name) differs
                // from the column order.
                PrefixData prefixData = new PrefixData(prefix_chat, prefix_tab, color, permission, name);

                // An in-memory entry with the same name is replaced by the row from the database.
                main.getPrefixdataMap().put(name, prefixData);
            }

            sql.setRequete(sql.getRequete()+1);
            statement.close();
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Matches on name, so a prefix cannot be renamed here; if no row has that name, nothing
     * changes.
     */
    public void savePrefix(PrefixData prefixData){
        try {
            PreparedStatement statement = connection.prepareStatement("UPDATE "+table+" SET prefix_chat = ?, prefix_tab = ?, color = ?, permission = ? WHERE name = ? ");
            statement.setString(1,prefixData.getPrefix());
            statement.setString(2,prefixData.getTabPrefix());
            statement.setString(3,prefixData.getColor());
            statement.setString(4,prefixData.getPermission());
            statement.setString(5,prefixData.getName());

            statement.executeUpdate();

            sql.setRequete(sql.getRequete()+1);
            statement.close();
        } catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * A duplicate name breaks the UNIQUE constraint and throws; the exception is caught and
     * printed.
     */
    public void createPrefix(PrefixData prefixData){
        try {
            PreparedStatement statement = connection.prepareStatement("INSERT INTO "+table+"(name, prefix_chat, prefix_tab, color, permission) VALUES(?,?,?,?,?)");
            statement.setString(1,prefixData.getName());
            statement.setString(2,prefixData.getPrefix());
            statement.setString(3,prefixData.getTabPrefix());
            statement.setString(4,prefixData.getColor());
            statement.setString(5,prefixData.getPermission());

            statement.execute();

            sql.setRequete(sql.getRequete()+1);
            statement.close();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

}
